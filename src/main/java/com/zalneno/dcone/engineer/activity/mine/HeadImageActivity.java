/*
 * Lets the user choose an avatar from the gallery or camera, upload it to Qiniu storage, then
 * submit the returned storage key with a nickname to the app server. Tapping headImageRL opens a
 * popup whose buttons check runtime permissions and call openAlbum or camera. onActivityResult
 * decodes the result into the shared bitmap field, and tijiaoqiniuService fetches an upload token
 * from the server before uploading that bitmap and storing the returned key in qiniuKey.
 * Submitting needs a saved avatar or a non-empty qiniuKey, then goes through checkNickIsEmpty to
 * tijiaoOurService.
 */
package com.zalneno.dcone.engineer.activity.mine;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.PhotoRotateUtil;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像昵称提交界面
 */

public class HeadImageActivity extends BaseActivity implements View.OnClickListener{



    private RelativeLayout headImageRL;
    private CircleImageView headImageView;
    private EditText inputYourNickName;
    
    /**
     * Request codes: TAKE_PHOTO and CHOOSE_PHOTO are matched in onActivityResult, APPLY_PERMISSION
     * and CAMERA_PERMISSION in onRequestPermissionsResult, so values only need to differ within
     * each pair.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int APPLY_PERMISSION = 3;
    private static final int CAMERA_PERMISSION = 4;
    
    /**
     * URI handed to the camera as EXTRA_OUTPUT and read back after capture; with imagePath it is
     * the only link to the photo, because the camera result Intent is not read.
     */
    private Uri imageUri;
    /**
     * Absolute path of the camera output file, used for the rotation lookup after capture.
     */
    private String imagePath;
    /**
     * Upload token fetched from /server/picture/token before each upload.
     */
    private String qiniuToken;
    /**
     * Key returned by Qiniu after a successful upload; it is sent as the avatar value on submit,
     * and a non-empty value lets submission proceed when no avatar was stored before.
     */
    private String qiniuKey;
    /**
     * Read once in onCreate and sent as a header on both server requests; when it is empty,
     * tijiaoqiniuService makes no request at all.
     */
    private String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_image);
        // The URI and path come back from onSaveInstanceState, so a photo can still be found if
        // the activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            imagePath = savedInstanceState.getString("imagePath");
        }

        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.destoryProgressDialog();
        // Releases the pixel memory of the decoded avatar, which the bitmap field is this class's
        // only reference to.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("imagePath", imagePath);
    }
    /**
     * 初始化数据
     */
    private void initData() {

        // 昵称显示
        String nickName = ShareUtils.getString(this,Global.NICKNAME,null);
        // The field is only overwritten when a nickname was stored; otherwise the layout's own
        // text stays.
        if(nickName != null){
            inputYourNickName.setText(nickName);
        }
        // 头像界面显示
        String url = ShareUtils.getString(this, "headImageUrl", null);
        if(headImageView != null){
            // An empty or missing URL loads null, so Picasso shows only the men placeholder.
            Picasso.with(this).load(TextUtils.isEmpty(url) ? null : url).placeholder(R.drawable.men).into(headImageView);
        }


    }

    /**
     * 组件初始化和布局绑定
     */
    private void initView() {

        //组件初始化
        TextView titleName = findViewById(R.id.allTitleName);
        titleName.setText("头像昵称");

        ImageView backTo = findViewById(R.id.backTo);
        backTo.setVisibility(View.VISIBLE);

        headImageRL = findViewById(R.id.headImageRL);
        headImageView = findViewById(R.id.headImageView);

        inputYourNickName = findViewById(R.id.inputYourNickName);


        // 点击事件
        backTo.setOnClickListener(this);
        headImageRL.setOnClickListener(this);

        findViewById(R.id.submitHeadImage).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backTo:
                finish();
                break;
            case R.id.headImageRL:
                startPhoto();
                break;
            case R.id.submitHeadImage:
                // 调用数据上传接口
                String name = ShareUtils.getString(HeadImageActivity.this, Global.HEADPORTRAIT, null);
                // A previously stored avatar (Global.HEADPORTRAIT) is enough to submit just a new
                // nickname; otherwise an upload in this session must have produced qiniuKey.
                if(name != null){
                    checkNickIsEmpty();
                }else {
                    if(!TextUtils.isEmpty(qiniuKey)){
                        checkNickIsEmpty();
                    }else {
                        // 选头像
                        ToastUtils.set(HeadImageActivity.this,"请选择头像");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户头像
     */
    private void startPhoto() {
        DialogUtils.hideInput(this,headImageRL);

        setPopWindow(R.layout.popwindow_photo);

        TextView tvxj = popview.findViewById(R.id.pop_photo_goalbum);
        TextView tvpz = popview.findViewById(R.id.pop_photo_takep);
        TextView tvcancer = popview.findViewById(R.id.pop_photo_cacel);

        //相册
        tvxj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态申请权限
                if(ContextCompat.checkSelfPermission(HeadImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(HeadImageActivity.this,new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE},APPLY_PERMISSION);
                }else {
                    openAlbum();
                }

                // The popup closes right away, whether the album opened or a permission dialog
                // appeared; a later grant is handled in onRequestPermissionsResult.
                dispopwindow();
            }
        });
        // 拍照-------------------------------------------------------------
        tvpz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 动态申请相机权限
                if(ContextCompat.checkSelfPermission(HeadImageActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED){
                    // Only CAMERA is checked, but READ_EXTERNAL_STORAGE is requested with it; the
                    // callback looks only at the first result, which belongs to CAMERA.
                    ActivityCompat.requestPermissions(HeadImageActivity.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},CAMERA_PERMISSION);
                }else {
                    camera();
                }


                dispopwindow();
            }
        });


        tvcancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispopwindow();
            }
        });
    }

    /**
     * 拍照
     */
    private void camera() {
        // 拍照----------------------------------------------------------
        // 将图片路径保存下来
        imagePath = getExternalCacheDir()+"/output_image.jpg";
        //创建File对象，存放拍摄的照片
        File outputImage = new File(imagePath);

        try {
            // Deleting and recreating gives the camera an empty file at the fixed name
            // output_image.jpg, replacing any earlier capture; an IOException is only logged and
            // the camera still starts.
            if (outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }

        //7.0以上不允许使用本地真实地址，需要使用虚拟地址 FileProvider
        //7.0版本以上，获取Uri的方法
        if (Build.VERSION.SDK_INT>=24){
            imageUri = FileProvider.getUriForFile(HeadImageActivity.this,"com.zalneno.dcone.engineer.activity",outputImage);
        }else {
            imageUri = Uri.fromFile(outputImage);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full photo to imageUri instead of returning
        // it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent,TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    private void openAlbum() {


        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any app offering images may answer, so the returned URI can be a document, content or
        // file URI, each handled in handleImageOnKitKat.
        intent.setType("image/*");
        startActivityForResult(intent,CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //相册
            case CHOOSE_PHOTO:
                // A cancelled pick is ignored. The chosen file is decoded to at most about 1080
                // wide or 720 tall before upload; an undecodable path leaves bitmap null, which
                // tijiaoqiniuService reports after fetching the token.
                if(data != null && resultCode == RESULT_OK){
                    // API 19 introduced document URIs from the picker, which need the id lookup in
                    // handleImageOnKitKat.
                    String path;
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT>=19){
                        //4.4及以上系统使用这个方法处理图片
                        path =  handleImageOnKitKat(data);
                    }else {
                        path = handleImageBeforeKitKat(data);
                    }

                    // 加载图片
                    bitmap = ratio(path, 1080f, 720f);
                    //上传图片到七牛云服务器
                    tijiaoqiniuService();

                }
                break;
            case TAKE_PHOTO:
                // 直接拍照获取照片
                if(resultCode == RESULT_OK){

                    // The photo is read back from imageUri, because the result Intent carries no
                    // image when EXTRA_OUTPUT was set; decodeFile gives null if the file cannot be
                    // opened.
                    bitmap = decodeFile(imageUri);
                    //用于解决拍摄相片旋转90度问题
                    int rotate = PhotoRotateUtil.getBitmapDegree(imagePath);
                    // Rotates by the degree PhotoRotateUtil reports for the same file's path, so
                    // the uploaded bitmap is upright.
                    bitmap = PhotoRotateUtil.rotateBitmapByDegree(bitmap, rotate);

                    //上传图片到七牛云服务器
                    tijiaoqiniuService();


                }
                break;

            default:
                break;
        }


    }
    // 解析拍摄的图片---------------------------------------------------------------------------------------------
    private Bitmap decodeFile(Uri uri) {

        // Two-pass decode: the first pass reads only dimensions, then both sides are halved while
        // both are still at least 1280, doubling sampleSize each time. Example 4000x3000:
        // 2000x1500 gives 2, then 1000x750 gives 4, so the bitmap decodes at about 1000x750. A
        // 3000x1000 image keeps sampleSize 1 because its height is already below 1280.
        Bitmap b = null;
        int h = 1280;
        int w = 1280;

        int sampleSize =1;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds= true;

            //只读取图片尺寸
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in,null, options);
            if (in != null) in.close();
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;

            while (outWidth>=w && outHeight>=h){
                sampleSize *= 2;
                outWidth = outWidth/2;
                outHeight = outHeight/2;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize =sampleSize;

            in = getContentResolver().openInputStream(uri);
            // The bounds pass used up the first stream, so a second stream was opened for the real
            // decode.
            b=BitmapFactory.decodeStream(in, null, opt);
            if (in != null) in.close();

        } catch (FileNotFoundException e) {
            // 文件不存在时返回 null
        } catch (IOException e) {
            e.printStackTrace();
        }


        return b;

    }

    /**
     * 如果是安卓4.4之前 直接获取文件的物理路径
     * @param data
     * @return
     */
    private String handleImageBeforeKitKat(Intent data) {
        // Before API 19 the picker returns a media content URI whose DATA column can be queried
        // directly.
        Uri uri = data.getData();
        return getImagePath(uri,null);
    }

    /**
     * 选取照片在安卓4.4及以上系统上的操作
     * 4.4 的图片uri是经过了封装的图片url
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document URIs from other authorities fall through, leaving imagePath null.
        if (DocumentsContract.isDocumentUri(this,uri)){
            //如果是document类型的uri 则通过id处理哈
            String docId = DocumentsContract.getDocumentId(uri);
            // Media document ids look like image:42; the part after the colon is the MediaStore
            // _ID, so the path comes from querying the external images table with _id=42.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID +"="+id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    imagePath = getImagePath(contentUri,null);
                } catch (NumberFormatException e) {
                    imagePath = docId.startsWith("raw:") ? docId.substring(4) : null;
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            //如果是content类型的uri  则使用普通方法处理
            imagePath = getImagePath(uri,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            // 如果是file类型的uri 直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // Null when no branch matched or the query found no row.
        return imagePath;
    }

    /**
     * 根据参数获取图片 真实路径
     * @param uri
     * @param selection
     * @return
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // No projection is given, so all columns are returned, and DATA is read from the first
        // row; the result is null if there is no cursor or no row.
        Cursor cursor = getContentResolver().query(uri,null,selection,null,null);
        if (cursor != null){
            if (cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Latest decoded avatar, shared by onActivityResult which sets it, the upload callback which
     * shows it in headImageView, and onDestroy which recycles it.
     */
    private Bitmap bitmap;

    /**
     * 按比例缩放读取图片
     * @param path
     * @param w
     * @param h
     * @return
     */
    public Bitmap ratio(String path, float w, float h) {
        // Scales by one factor taken from the longer side. With w=1080 and h=720, a 4000x3000
        // image gives be=(int)(4000/1080)=3, a 3000x4000 image gives (int)(4000/720)=5, and
        // 800x600 matches neither branch, so be stays 1. BitmapFactory rounds inSampleSize down to
        // a power of two, so 3 decodes at half size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // RGB_565 takes 2 bytes per pixel instead of 4; it applies to the second decode because
        // the same Options object is reused.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        newOpts.inJustDecodeBounds = false;


        int ww = newOpts.outWidth;
        int wh = newOpts.outHeight;
        float hh = h;
        float ww1 = w;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (ww >= wh && ww > ww1) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww1);
        } else if (ww < wh && wh > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the factor at least 1, the smallest valid sample size.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例

        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

        bitmap = BitmapFactory.decodeFile(path, newOpts);
        return bitmap;

    }

    /**
     * 申请权限的回调--------------
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults is empty when the request is interrupted, so only an explicit grant of the
        // first requested permission goes on to the album or camera; a denial does nothing.
        switch (requestCode){
            // 申请相册权限的回调
            case APPLY_PERMISSION:
                if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    openAlbum();
                }
                break;
                //申请相机权限的回调
            case CAMERA_PERMISSION:
                if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    camera();
                }
                break;
        }

    }

    /**
     * 判断昵称是否为空
     */
    public void checkNickIsEmpty() {
        // The text is not trimmed, so a nickname of only spaces passes.
        if (TextUtils.isEmpty(inputYourNickName.getText())){
            ToastUtils.set(HeadImageActivity.this,"请输入昵称");
        }else {
            // 调用接口
            tijiaoOurService();
        }

    }
    /**
     * 将头像和昵称提交到自己的服务器
     */
    public void tijiaoOurService() {
        ToastUtils.showLoadingToast(this);
        Map<String, String> map = new HashMap<>();
        // The JSON body holds the user id, qiniuKey as the avatar and the nickname; qiniuKey is
        // whatever the latest upload in this session returned.
        map.put(Global.USER_ID,user_Id);
        map.put(Global.HEADPORTRAIT,qiniuKey);
        map.put(Global.NICKNAME,inputYourNickName.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        com.zhy.http.okhttp.OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/server/engineer/setNickNameAndPhoto")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                        ToastUtils.set(HeadImageActivity.this,"提交失败，请重试!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success only the nickname is stored locally, and result code 102 is
                        // set for a caller that started this screen for a result before it closes.
                        ToastUtils.dismissLoadingToast();
                        ToastUtils.set(HeadImageActivity.this,"提交成功!");
                        ShareUtils.setString(HeadImageActivity.this,Global.NICKNAME,inputYourNickName.getText().toString());
                        setResult(102);
                        finish();
                    }
                });

    }

    /**
     * 将照片上传至七牛云服务器
     */
    public void tijiaoqiniuService() {
        // Without an access token nothing is requested and the picked image is not uploaded.
        if (!TextUtils.isEmpty(access_token)){

            ToastUtils.showLoadingToast(this);

            // 从自己的服务器得到token值
            com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/picture/token").addHeader(Global.ACCESS_TOKEN, access_token).addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(), activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The token is read from the Global.BODY field; if the response is not
                        // JSON, the previous qiniuToken value is used.
                        qiniuToken = jsonObject.optString(Global.BODY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 将图片压缩为JPEG-------------------------------------
                    // 请求七牛云
                    if (bitmap == null) {
                        // A failed decode from onActivityResult is reported here, after the token
                        // request has already been made.
                        ToastUtils.dismissLoadingToast();
                        ToastUtils.set(HeadImageActivity.this,"图片读取失败，请重新选择！");
                        return;
                    }
                    byte[] imageData = null;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 60 shrinks the uploaded bytes; the bitmap shown on screen stays
                    // uncompressed.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                    imageData = baos.toByteArray();

                    // Uploads above the 512 KB threshold go in 256 KB chunks; the connect and
                    // response timeouts are 10 and 60 seconds. The zone is whatever
                    // Global.uploadZone returns for the automatic zone.
                    Configuration config = new Configuration.Builder().chunkSize(256*1024).putThreshhold(512*
                            1024).connectTimeout(10)
                            .responseTimeout(60).zone(Global.uploadZone(Zone.httpAutoZone)).build();

                    UploadManager uploadManager = new UploadManager(config);

                    // A null key leaves the object name to the service, so the real key is read
                    // from the response.
                    uploadManager.put(imageData, null, qiniuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()){
                                // Only a successful upload sets qiniuKey and replaces the preview;
                                // a failure keeps the previous avatar and key.
                                qiniuKey = response.optString(Global.KEY);
                                headImageView.setImageBitmap(bitmap);
                                ToastUtils.set(HeadImageActivity.this,"图片上传成功！");
                                ToastUtils.dismissLoadingToast();
                            }else {
                                ToastUtils.set(HeadImageActivity.this,"图片上传失败，请重新尝试！");
                                ToastUtils.dismissLoadingToast();
                            }
                        }
                    }, null);
                }
            });

        }
    }


}
