/*
 * An activity screen whose creation step only runs the default AppCompat setup, with no layout or
 * views of its own.
 */
package com.zalneno.dcone.engineer.Group;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 群信息
 */

public class GroupInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
