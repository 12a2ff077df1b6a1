/*
 * Lets the user label a certificate photo as one of two types, take or pick that photo, upload it
 * to Qiniu storage and hand the resulting key on. startPhoto asks for a permission if needed and
 * then runs camera or openAlbum. onActivityResult turns the returned image into the bitmap field
 * and calls tijiaoqiniuService, which fetches an upload token from the server and uploads the JPEG
 * bytes. Only a successful upload stores qiniuKey and enables submit, whose handler either
 * forwards the form values from the intent extras to EducationBgActivity or returns the label and
 * key to the caller.
 */
package com.zalneno.dcone.engineer.activity.mine.student;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.CommonlyuUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.PhotoRotateUtil;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zalneno.dcone.engineer.utils.WindowMangers;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpStudentCertificateActivity extends AbsBaseActivity {

    private RelativeLayout upTvRl;
    private TextView upTv;
    private ImageView upImg;
    private View view;
    private PopupWindow popupWindow;
    private TextView selectedTv;
    private Button commitBtn;
    /**
     * Set by camera() before the camera app starts and read back when its result arrives; both are
     * saved in onSaveInstanceState so they outlive recreation of the activity while the camera is
     * in front.
     */
    private Uri imageUri;
    /**
     * The photo being uploaded, shared by onActivityResult, the null check in tijiaoqiniuService
     * and the upload callback that shows it as the preview.
     */
    private Bitmap bitmap;
    private String imagePath;
    private String qiniuToken;
    /**
     * Storage key returned by Qiniu after a successful upload; it stays null until then, and it is
     * the value submit sends.
     */
    private String qiniuKey;
    private String access_token;
    /**
     * Form values copied from the intent extras in initView and forwarded unchanged when from is
     * "education".
     */
    private String name, bg, begin, end, major, reason, from,certificateName;

    /**
     * Request codes: the first two tell onActivityResult which picker returned, and the last two
     * tell onRequestPermissionsResult which permission was asked for.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int APPLY_PERMISSION = 3;
    private static final int CAMERA_PERMISSION = 4;
    /**
     * Result code sent back by the non-education branch of submit instead of RESULT_OK, so the
     * caller must compare against this value.
     */
    public static int UP_RESULT_CODE = 100;

    @Override
    protected int setLayout() {
        return R.layout.activity_up_student_certificate;
    }

    @Override
    protected void initDatas() {
        view = getLayoutInflater().inflate(R.layout.popupwindow_up_student_certificate, null, false);
        // The type popup is built once and reused on every tap of the row; the last constructor
        // argument makes it focusable.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectedTv = view.findViewById(R.id.pop_wd_up_student_certificate_tv);
    }

    @Override
    protected void initView() {
        super.initView();
        setTabBackVisible(true);
        setTabTitleText("上传证书");
        //把下面几项从上一个界面传过来
        Bundle bundle = getIntent().getExtras();
        // The activity has to be started with an extras Bundle, since a null bundle fails here; a
        // missing key only leaves its field null.
        name = bundle.getString("name");
        bg = bundle.getString("bg");
        begin = bundle.getString("begin");
        end = bundle.getString("end");
        major = bundle.getString("major");
        from = bundle.getString("from");
        reason = bundle.getString("reason");
        certificateName = bundle.getString("cfName");
        

        //将此Activity添加到ActivityCollector里  以便finishShortAll的时候一并关闭
        ActivityCollector.addShortActivity(this);

        upTvRl = (RelativeLayout) byView(R.id.activity_up_student_certificateLl);
        upTv = (TextView) byView(R.id.activity_up_student_certificate_nameTv);
        // The label starts as 毕业证 whatever the extras hold, and its current text is what submit
        // sends as the certificate name.
        upTv.setText("毕业证");
        upImg = (ImageView) byView(R.id.activity_up_student_certificate_takeZhengshuPhoto);
        upImg.setOnClickListener(this);
        commitBtn = (Button) byView(R.id.activity_up_student_certificate_submitImageCer);
        // Submit stays disabled until an upload succeeds, so qiniuKey is set by the time it can
        // first be pressed.
        commitBtn.setEnabled(false);
        upTvRl.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("imageUri");
        imagePath = savedInstanceState.getString("imagePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                // Both the data Intent and the result code are checked before the picked image is
                // read.
                if(data!=null) {
                    if (resultCode == RESULT_OK) {
                        // 判断手机系统版本号
                        if (Build.VERSION.SDK_INT >= 19) {
                            // 4.4及以上系统使用这个方法处理图片
                            bitmap = CommonlyuUtils.handleImageOnKitKat(data, this);
                        } else {
                            // 4.4以下系统使用这个方法处理图片
                            bitmap = CommonlyuUtils.handleImageBeforeKitKat(data, this);
                        }
                        // Whatever the SDK branch decodes is passed through ratio with the bounds
                        // 1080 and 720 before upload; a null bitmap reaching tijiaoqiniuService
                        // stops there with a toast.
                        bitmap = CommonlyuUtils.ratio(bitmap, 1080f, 720f);
                        tijiaoqiniuService();
                    }
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    //读取拍摄的照片，按拍摄角度旋转后上传
                    bitmap = CommonlyuUtils.decodeFile(imageUri, UpStudentCertificateActivity.this);
                    int degree = PhotoRotateUtil.getBitmapDegree(imagePath);
                    bitmap = PhotoRotateUtil.rotateBitmapByDegree(bitmap, degree);
                    tijiaoqiniuService();
                }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.activity_up_student_certificateLl:
                // Tapping the row toggles the popup. Before showing it, the popup text is set to
                // the other of the two labels: with 毕业证 shown the popup offers 学生证, and tapping it
                // makes 学生证 the current label and closes the popup.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    if(upTv.getText().toString().equals("毕业证")){
                        selectedTv.setText("学生证");
                    }else if(upTv.getText().toString().equals("学生证")){
                        selectedTv.setText("毕业证");
                    }
                    selectedTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            upTv.setText(selectedTv.getText().toString());
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.showAsDropDown(upTvRl);// 默认在anchor正下方
                }
                break;

            case R.id.activity_up_student_certificate_takeZhengshuPhoto:
                startPhoto();

                break;
            case R.id.activity_up_student_certificate_submitImageCer:
                // When the flow came from the education screen, the form values, the chosen label,
                // status 4 and the upload key go to EducationBgActivity, and finishShortAll closes
                // the activities registered with addShortActivity, this one included.
                if (from != null && from.equals("education")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("degree", bg);
                    bundle.putString("entranceTime", begin);
                    bundle.putString("graduationTime", end);
                    bundle.putString("major", major);
                    bundle.putString("reason", reason);
                    bundle.putString("certificateName", upTv.getText().toString());
                    bundle.putInt("status", 4);
                    bundle.putString("qiniuKey", qiniuKey);
                    bundle.putString("from", "upStudent");
                    bundle.putString("headName", "xx");
                    goTo(this, EducationBgActivity.class, bundle);
                    ActivityCollector.finishShortAll();
                } else {
                    // Otherwise the label and key go back to the caller as a Bundle under the
                    // extra "all" with UP_RESULT_CODE.
                    Bundle bundle = new Bundle();
                    bundle.putString("zsname",upTv.getText().toString());
                    bundle.putString("qiniuKey", qiniuKey);
                    setResult(UP_RESULT_CODE, new Intent().putExtra("all", bundle));
                    finish();
                }

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case APPLY_PERMISSION:
                // An empty grantResults means the request was interrupted, so the album opens only
                // on an explicit grant.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openAlbum();
                }
                break;
            case CAMERA_PERMISSION:
                // Two permissions are requested for the camera, but only the first result, the
                // camera permission, decides whether camera() runs.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    camera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到相机
     */
    private void camera() {
        // Every shot uses the same file name in the external cache directory; an existing file is
        // deleted and recreated so the camera writes a fresh file. An IOException is only printed
        // and the camera still launches.
        imagePath = getExternalCacheDir() + "/output_image.jpg";

        // 创建File对象，用于存储拍照后的照片
        File file = new File(imagePath);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(UpStudentCertificateActivity.this, "com.zalneno.dcone.engineer.activity", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set the camera writes the image to this Uri rather than returning it
        // in the data Intent, which is why the TAKE_PHOTO branch reads imageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 调出相册
     */
    private void openAlbum() {
        // GET_CONTENT with an image MIME type lets any app that serves images answer; its result
        // comes back under CHOOSE_PHOTO.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    /**
     * 打开popwindow
     */
    private void startPhoto() {
        setPopWindow(R.layout.popwindow_photo);
        TextView goAlbumTV = popview.findViewById(R.id.pop_photo_goalbum);
        TextView takePTV = popview.findViewById(R.id.pop_photo_takep);
        TextView cancel = popview.findViewById(R.id.pop_photo_cacel);
        goAlbumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option asks for its permission first and continues in
                // onRequestPermissionsResult, or acts at once when the permission is already
                // granted; the popup is dismissed in both cases.
                if (ContextCompat.checkSelfPermission(UpStudentCertificateActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpStudentCertificateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, APPLY_PERMISSION);
                } else {
                    openAlbum();
                }
                dispopwindow();
            }
        });

        takePTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(UpStudentCertificateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpStudentCertificateActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                } else {
                    camera();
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

    private void tijiaoqiniuService() {
        // Both photo paths end here; with no bitmap the user is asked to choose again and nothing
        // is sent, and without an access token the method returns with no message.
        if (bitmap == null) {
            ToastUtils.set(UpStudentCertificateActivity.this,"图片读取失败，请重新选择！");
            return;
        }
        if (!TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(this);
            String uRl = Global.SERVER_URL + "/server/picture/token";
            OkHttpUtils.get().url(uRl)
                    .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                    .addHeader(Global.ACCESS_TOKEN, access_token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            // A failed token request goes to the shared error handler and no
                            // upload starts.
                            AllApplication.handleRequestError(e.getMessage(),activity);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // The Qiniu upload token is taken from the body field of the
                                // server's JSON reply.
                                qiniuToken = object.optString(Global.BODY);

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // The bitmap is compressed to JPEG at quality 60 in memory and
                                // uploaded as a byte array, so no temporary file is written.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                                if (stream != null) {
                                    byte[] bytestr = stream.toByteArray();
                                    // Chunk size is 256 * 1024 = 262144 bytes and the
                                    // chunked-upload threshold 512 * 1024 = 524288 bytes; the zone
                                    // comes from Global.uploadZone with automatic zone detection
                                    // as its argument.
                                    Configuration config = new Configuration.Builder()
                                            .chunkSize(256 * 1024)  //分块上传时，每块的大小。。。。
                                            .putThreshhold(512 * 1024) //启用分块上传 阀值
                                            .connectTimeout(10) //秒
                                            .responseTimeout(60) //服务器响应超时，单位：秒
                                            .zone(Global.uploadZone(Zone.httpAutoZone)) //七牛云存储区域自动检测
                                            .build();
                                    //传入配置实例初始化uploadManager
                                    UploadManager uploadManager = new UploadManager(config);
                                    // The key argument is null, so the stored key is not chosen
                                    // here; it is read from the res JSON in the completion
                                    // handler.
                                    uploadManager.put(bytestr, null, qiniuToken,
                                            new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                                    //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                                    if (info.isOK()) {
                                                        ToastUtils.dismissLoadingToast();
                                                        LogUtils.MyLogE("======七牛上传更换方法===Upload Success:" + key + "::" + info + "::" + res);
                                                        // Only this branch sets qiniuKey and enables submit;
                                                        // a later failed upload leaves the previous key and
                                                        // the enabled button as they were.
                                                        qiniuKey = res.optString(Global.KEY);
                                                        ToastUtils.set(UpStudentCertificateActivity.this,"图片上传成功");
                                                        upImg.setImageBitmap(bitmap);

                                                        // The preview is laid out as a square whose side
                                                        // equals the window width.
                                                        int width = WindowMangers.getWindowWidth(UpStudentCertificateActivity.this);
                                                        ViewGroup.LayoutParams params = upImg.getLayoutParams();
                                                        params.width = width;
                                                        params.height = width;
                                                        upImg.setLayoutParams(params);
                                                        commitBtn.setEnabled(true);
                                                    } else {
                                                        // On failure the loading toast is closed and the
                                                        // user is told to retry, with no field changed.
                                                        ToastUtils.dismissLoadingToast();
                                                        ToastUtils.set(UpStudentCertificateActivity.this,"图片上传失败，请重新尝试！");
                                                        LogUtils.MyLogE("======七牛上传更换方法===Upload fail::" + key + "::" + info + "::" + res);
                                                    }
                                                }
                                            }, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
