/*
 * Lets an engineer attach up to six entry photos to a ticket, either picked from the gallery or
 * taken with the camera, and then submit them. Each chosen image is decoded at reduced size,
 * compressed to JPEG and uploaded right away: first a per-upload value is fetched from the server,
 * then the bytes go through UploadManager. Only after a successful upload is the returned key
 * stored in uploadedKeys and the bitmap shown in the grid. Submitting joins the stored keys with
 * commas and posts them as JSON to one of two ticket endpoints, depending on the saved role.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter3.PhotoAdapter;
import com.zalneno.dcone.engineer.adapter3.ItemRemoveListener;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.PhotoRotateUtil;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import okhttp3.Call;
import okhttp3.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoInTakePhotoActivity extends BaseActivity implements View.OnClickListener, ItemRemoveListener {
    /**
     * Backing list handed to PhotoAdapter in initViews; later bitmaps reach the grid through
     * adapter.addBitmap.
     */
    private List<Bitmap> bitmaps;
    private ImageView addImageView;
    private Button signUpButton;

    /**
     * Target the camera app writes into; decodeBitmap reads it back when request code 1 returns.
     */
    private Uri photoUri;
    /**
     * Latest decoded image, shared between onActivityResult, uploadPhoto's async callbacks and
     * onDestroy.
     */
    private Bitmap photoBitmap;
    /**
     * File-system path behind photoUri, used to read the rotation degree of the camera shot.
     */
    private String photoPath;

    /**
     * Read once in onCreate and sent as a header on every server request; when empty, uploadPhoto
     * fails without any network call.
     */
    private String accessToken;
    private String fileKey;  // 上传图片所用的token
    /**
     * Key from the most recent successful upload before it is appended to uploadedKeys.
     */
    private String uploadedKey;
    /**
     * One entry per uploaded photo, in upload order; its size drives the six-photo limit and the
     * at-least-one check.
     */
    private List<String> uploadedKeys = new ArrayList<>();
    private PhotoAdapter adapter;
    private RecyclerView photoRecycler;
    /**
     * Rebuilt on each submit, so keys from an earlier attempt are not repeated.
     */
    private StringBuffer photoPaths; //  多张凭证字符串

    /**
     * 使用BitmapFactory.Options的inSampleSize参数来缩放
     **/
    private Bitmap decodeBitmap(Uri uri) {
        // First pass only reads the image size, so no pixel memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // A content stream cannot be rewound, so it is closed here and reopened for the
            // second, real decode.
            closeQuietly(in);
            // Calculate inSampleSize
            options.inSampleSize = 1;
            // Halves until at least one side drops below 1280; e.g. 4000x3000 becomes 2000x1500
            // and then 1000x750, giving inSampleSize 4. An image with one side already under 1280
            // stays at 1.
            while (options.outWidth >= 1280 && options.outHeight >= 1280) {
                options.outWidth /= 2;
                options.outHeight /= 2;
                options.inSampleSize *= 2;
            }
            // A fresh Options object keeps inJustDecodeBounds false, so this decode returns
            // pixels.
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = options.inSampleSize;
            in = getContentResolver().openInputStream(uri);
            // May still be null if the stream cannot be decoded; callers check for null.
            bitmap = BitmapFactory.decodeStream(in, null, options2);
        } catch (FileNotFoundException e) {
            // 图片无法读取时返回null
        } finally {
            closeQuietly(in);
        }
        return bitmap;
    }

    /**
     * Close errors are only logged, because the data has already been read.
     */
    private void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 4.4及以上系统使用这个方法处理图片
     * 相册图片返回的不再是真实的Uri了
     **/
    private String getImagePath(Intent data) {
        String imagePath = null;
        // Three URI shapes are handled; any other scheme leaves the result null.
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:123"; the part after the colon is the row
                // _ID in the images table.
                docId = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + docId;
                imagePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // Download document ids are numeric row ids; a non-numeric id throws
                    // NumberFormatException and leaves the path null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = queryDataPath(contentUri, null);
                } catch (NumberFormatException e) {
                    // 无法解析时返回null
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content URIs are queried directly for their data column.
            imagePath = queryDataPath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    private String queryDataPath(Uri uri, String selection) {
        String dataPath = null;
        // A null cursor or an empty result both give a null path.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the file-system path column, which decodeScaledFile needs because it
                // decodes from a path, not a stream.
                dataPath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return dataPath;
    }

    /**
     * 4.4以下系统处理图片的方法
     */
    private String getDataPath(Intent data) {
        // Older systems return content URIs that can be queried directly, so no document-id
        // parsing is needed.
        Uri uri = data.getData();
        return queryDataPath(uri, null);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.allTitleName)).setText("进场拍摄");
        ImageView backView = findViewById(R.id.backTo);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        photoRecycler = findViewById(R.id.activity_go_in_take_photo_recycler);
        addImageView = findViewById(R.id.activity_go_in_take_photo_addImg);
        signUpButton = findViewById(R.id.signUpEvidence);
        signUpButton.setOnClickListener(this);
        // Shows the thumbnails four to a row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(staggeredGridLayoutManager);
        // The same list instance is given to the adapter, so the adapter and this activity share
        // it.
        bitmaps = new ArrayList<Bitmap>();
        adapter = new PhotoAdapter(this);
        adapter.setBitmaps(bitmaps);
        photoRecycler.setAdapter(adapter);
        addImageView.setOnClickListener(this);
    }

    private void showPhotoPopWindow() {
        // Hides the soft keyboard before the popup opens.
        DialogUtils.hideInput(this, addImageView);
        setPopWindow(R.layout.popwindow_photo);
        TextView goalbum = popview.findViewById(R.id.pop_photo_goalbum);
        TextView takep = popview.findViewById(R.id.pop_photo_takep);
        TextView cancel = popview.findViewById(R.id.pop_photo_cacel);
        goalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 3 lets onRequestPermissionsResult open the album once access is
                // granted.
                if (ContextCompat.checkSelfPermission(GoInTakePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GoInTakePhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    openAlbum();
                }
                // The popup is dismissed right away, whether or not a permission dialog is now
                // showing.
                dispopwindow();
            }
        });
        takep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(GoInTakePhotoActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only CAMERA is checked, but both CAMERA and READ_EXTERNAL_STORAGE are asked
                    // for under request code 4; the result handler checks only the first entry.
                    ActivityCompat.requestPermissions(GoInTakePhotoActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                } else {
                    openCamera();
                }
                dispopwindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispopwindow();
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_in_take_photo);
        // Must be loaded before any request is built; a missing value is stored as null.
        accessToken = ShareUtils.getString(GoInTakePhotoActivity.this, Global.ACCESS_TOKEN, null);
        initViews();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTo:
                finish();
                break;
            case R.id.activity_go_in_take_photo_addImg:
                // Uses the uploaded-key count, not the thumbnail count: with six keys stored, the
                // picker no longer opens.
                if (uploadedKeys.size() > 5) {
                    ToastUtils.setCenter(GoInTakePhotoActivity.this, "最多只能上传六张照片");
                } else {
                    showPhotoPopWindow();
                }
                break;
            case R.id.signUpEvidence:
                // Submitting with no uploaded keys is refused here, so submitEvidence always has
                // at least one key.
                if (uploadedKeys.size() < 1) {
                    ToastUtils.setCenter(GoInTakePhotoActivity.this, "请您至少上传一张照片");
                } else {
                    submitEvidence();
                }
                break;
            default:
                break;
        }
    }

    private void submitEvidence() {
        // Keys "a" and "b" become "a,b," in the loop, and the delete below trims the last comma to
        // give "a,b".
        photoPaths = new StringBuffer();
        if (uploadedKeys != null && uploadedKeys.size() > 0) {
            for (int i = 0; i < uploadedKeys.size(); i ++) {
                String singlePath = uploadedKeys.get(i).toString();
                photoPaths.append(singlePath);
                photoPaths.append(",");
            }
            photoPaths.delete(photoPaths.length() - 1, photoPaths.length());
        }
        String role = ShareUtils.getString(GoInTakePhotoActivity.this, Global.ROLE, null);
        String ticketID = getIntent().getStringExtra(Global.TICKET_ID);
        String employeeID = ShareUtils.getString(GoInTakePhotoActivity.this, Global.EMPLOYEEID, null);
        String uri;
        Map<String, Object> params = new HashMap<>();
        // The role value picks the endpoint; only the enterprise endpoint also sends the employee
        // id, and only when one is stored.
        if (role != null && role.equals("2001")) {
            uri = Global.SERVER_URL + "/ticket/enterprise/implement";
            if (employeeID != null) {
                params.put(Global.EMPLOYEEID, employeeID); // 执行人的员工ID
            }
        } else {
            uri = Global.SERVER_URL + "/ticket/implement";
        }
        params.put(Global.PHOTOCATEGORY, Global.START); // 照片类型
        params.put(Global.TICKET_ID, ticketID); // 工单主键ID
        // The buffer is put into the map as is; JSONObject turns it into its string form when
        // serialized.
        params.put(Global.PHOTOPATH, photoPaths); // 多张照片路径，用逗号分开
        JSONObject jsonObject = new JSONObject(params);
        ToastUtils.showLoadingToast(GoInTakePhotoActivity.this);
        // Posts a JSON body with the access token header; the callbacks arrive later, so the
        // loading toast is cleared in the response handler.
        com.zhy.http.okhttp.OkHttpUtils.postString().url(uri).content(jsonObject.toString()).mediaType(MediaType.parse("application/json")).addHeader(Global.ACCESS_TOKEN, accessToken)
            .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            public void handleResponse(String responseInfo, int s) {
                ToastUtils.dismissLoadingToast();
                try {
                    JSONObject result2 = new JSONObject(responseInfo);
                    // On success the activity returns result code 5 to its caller and closes;
                    // otherwise the server's message is shown and the collected keys are kept for
                    // another try.
                    if (Global.SUCCESS.equals(result2.optString(Global.RESULT))) {
                        ToastUtils.set(GoInTakePhotoActivity.this, "提交成功!");
                        GoInTakePhotoActivity.this.setResult(5);
                        GoInTakePhotoActivity.this.finish();
                    } else {
                        ToastUtils.set(GoInTakePhotoActivity.this, result2.optString(Global.MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Call call, Exception e, int id) {
                // Network failures go to the shared application error handler.
                AllApplication.handleRequestError(e.getMessage(), GoInTakePhotoActivity.this.activity);
            }

            @Override public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });
    }

    private void openAlbum() {
        // Request code 2 routes the picked image to the album branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private void openCamera() {
        // Each shot reuses one fixed file in the app's external cache directory, so only the
        // latest capture is kept on disk.
        photoPath = getExternalCacheDir() + "/output_image.jpg";
        File outputImage = new File(photoPath);
        try {
            // Deleting and recreating the file gives the camera an empty target each time.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            photoUri = FileProvider.getUriForFile(GoInTakePhotoActivity.this, "com.zalneno.dcone.engineer.activity", outputImage);
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        // With EXTRA_OUTPUT set, the full-size image is written to photoUri, and onActivityResult
        // reads that file instead of the returned Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Chooses a sample size from the longer side. For a 4000x3000 image with pw 1080, 4000/1080 is
     * about 3.7 and gives 3; the decoder rounds this down to the nearest power of two, so it
     * samples by 2. A 3000x4000 image with ph 720 gives 5, which is used as 4.
     */
    public Bitmap decodeScaledFile(String filePath, float pw, float ph) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // RGB_565 uses two bytes per pixel instead of four and drops the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        int x = 0, y = 0;
        x = options.outWidth;
        y = options.outHeight;
        int be = 1;
        // When width equals height, the width limit is the one used.
        if (x >= y && x > pw) {
            be = (int) (options.outWidth / pw);
        } else if (x < y && y > ph) {
            be = (int) (options.outHeight / ph);
        }
        // Keeps the sample size at one or more, so images already within bounds are decoded at
        // full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Two chained async steps: fetch an upload value from the server, then send the current
     * photoBitmap; the loading toast stays up until one of the upload outcomes clears it.
     */
    public void uploadPhoto() {
        ToastUtils.showLoadingToast(GoInTakePhotoActivity.this);
        // 先获取上传token再上传图片
        if (!TextUtils.isEmpty(accessToken)) {
            com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/picture/token").addHeader(Global.ACCESS_TOKEN, accessToken).addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                public void handleResponse(String responseInfo, int s) {
                    try {
                        JSONObject result = new JSONObject(responseInfo);
                        // The response body is used as the upload value; if the JSON cannot be
                        // parsed, the previous fileKey is kept.
                        fileKey = result.optString(Global.BODY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 60 trades image detail for a smaller upload.
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    byte[] datas = stream.toByteArray();
                    // Payloads above 512K are sent in 256K chunks; the zone comes from the app's
                    // global setting with automatic zone lookup as its argument.
                    Configuration config = new Configuration.Builder().chunkSize(256 * 1024)        //分片上传时，每片的大小：256K
                        .putThreshhold(512 * 1024)         //启用分片上传阀值：512K
                        .connectTimeout(10)           //连接超时：10秒
                        .responseTimeout(60)          //服务器响应超时：60秒
                        .zone(Global.uploadZone(Zone.httpAutoZone))        //设置区域
                        .build();
                    UploadManager uploadManager = new UploadManager(config);
                    // A null key lets the storage service assign the key, which is read back from
                    // the response.
                    uploadManager.put(datas, null, fileKey, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // The key and the thumbnail are added together only on success, so a
                            // failed upload leaves both the list and the grid unchanged.
                            if (info.isOK()) {
                                ToastUtils.dismissLoadingToast();
                                uploadedKey = response.optString("key");
                                uploadedKeys.add(uploadedKey);
                                // Adds the bitmap in use when the upload finishes, so a new pick
                                // made before then changes which image is shown.
                                adapter.addBitmap(photoBitmap);
                                ToastUtils.set(GoInTakePhotoActivity.this, "上传图片成功！");
                            } else {
                                ToastUtils.dismissLoadingToast();
                                ToastUtils.set(GoInTakePhotoActivity.this, "图片上传失败，请重新尝试！");
                            }
                        }
                    }, null);
                }

                @Override public void onError(Call call, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(), GoInTakePhotoActivity.this.activity);
                }

                @Override public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }
            });
        } else {
            // No access token means no network call, so the user sees the failure at once.
            ToastUtils.dismissLoadingToast();
            ToastUtils.set(GoInTakePhotoActivity.this, "图片上传失败，请重新尝试！");
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Called by the adapter with the position of the removed thumbnail; the key at that
        // position is dropped from the submit list.
        if (uploadedKeys != null) {
            uploadedKeys.remove(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees only the most recently decoded image; images kept by the adapter are not touched
        // here.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        System.gc();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes match the request codes used in showPhotoPopWindow: 3 for the album and 4 for
        // the camera.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result needs the returned Intent, because its data URI names the picked image.
        if (data != null && requestCode == 2) {
            // 判断手机系统版本号
            if (resultCode == RESULT_OK) {
                String imagePath;
                // API 19 (4.4) brought document URIs, which need id parsing before the path can be
                // queried.
                if (Build.VERSION.SDK_INT >= 19) {
                    // 4.4及以上系统使用这个方法处理图片
                    imagePath = getImagePath(data);
                    photoBitmap = decodeScaledFile(imagePath, 1080.0f, 720.0f);
                } else {
                    // 4.4以下系统使用这个方法处理图片
                    imagePath = getDataPath(data);
                    photoBitmap = decodeScaledFile(imagePath, 1080.0f, 720.0f);
                }
                // A null bitmap, for example from an unreadable path, shows a failure dialog
                // instead of starting an upload.
                if (photoBitmap != null) {
                    uploadPhoto();
                } else {
                    ToastUtils.showDialogToast(GoInTakePhotoActivity.this, "上传失败");
                }
            }
        }
        // The camera result is not checked for a null Intent, because the image was written to
        // photoUri.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Decodes through the content URI with power-of-two sampling below 1280 on each
                // side.
                photoBitmap = decodeBitmap(photoUri);
                // The degree comes from photoPath, the real file behind photoUri, and the bitmap
                // is rotated by it so the uploaded image is upright.
                int degree = PhotoRotateUtil.getBitmapDegree(photoPath);
                photoBitmap = PhotoRotateUtil.rotateBitmapByDegree(photoBitmap, degree);
                if (photoBitmap != null) {
                    uploadPhoto();
                } else {
                    ToastUtils.showDialogToast(GoInTakePhotoActivity.this, "上传失败");
                }
            }
        }
    }
}
