/*
 * Lets an engineer photograph or pick images as the service result of a ticket, upload each one to
 * Qiniu cloud storage, and submit the stored keys to the server. The add button opens a popup. The
 * gallery and camera paths ask for permissions first, and their results come back through
 * onActivityResult, which decodes a downscaled bitmap into currentBitmap and calls uploadImage.
 * uploadImage fetches an upload token and sends the bitmap as JPEG. On success it appends the
 * returned key to uploadedKeys and the bitmap to the adapter, so both lists keep the same order.
 * submitEvidence joins those keys and posts them. The submit button needs at least one key, and
 * adding stops at six.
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
import com.zalneno.dcone.engineer.adapter3.ItemRemoveListener;
import com.zalneno.dcone.engineer.adapter3.PhotoAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.BaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ServiceResultActivity extends BaseActivity implements View.OnClickListener, ItemRemoveListener{
    /**
     * Content URI given to the camera as EXTRA_OUTPUT in takePhoto and read back in
     * onActivityResult for request code 1; photoPath is the same file as a filesystem path, used
     * to look up the EXIF rotation.
     */
    private Uri imageUri;
    private String photoPath;
    /**
     * Most recently decoded image; uploadImage compresses and sends whatever this holds when the
     * token response arrives, so it must be set before uploadImage is called.
     */
    private Bitmap currentBitmap;
    private ImageView addImage;
    private List<Bitmap> photoList;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    private String accessToken;
    private String uploadKey;
    /**
     * Storage keys of successful uploads, in the same order as the bitmaps added to photoAdapter,
     * so an adapter position also indexes this list; its size drives the one-to-six photo limits
     * in onClick.
     */
    private List<String> uploadedKeys=new ArrayList<String>();
    private StringBuffer photoKeys;
    /**
     * Fetched from the server on each upload; if the token response cannot be parsed, the value
     * from the previous upload stays and the upload still runs with it.
     */
    private String uploadToken;

    /**
     * Resolves a gallery result to a filesystem path on API 19 and up. Media document ids look
     * like "image:42", so the part after the colon becomes the selection "_id=42" on the external
     * images table. Download ids are either "raw:" followed by a path, returned directly, or a
     * number appended to the public downloads URI. Other content URIs are queried as they are, and
     * file URIs give their path. Any other shape returns null.
     */
    private String getPathFromIntent(Intent intent){
        String imagePath=null;
        Uri uri=intent.getData();
        if (DocumentsContract.isDocumentUri(this,uri)){
            String docId=DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                String id=docId.split(":")[1];//解析出数字格式id
                String selection= MediaStore.Images.Media._ID+"="+id;
                imagePath=queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
            }else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                if (docId.startsWith("raw:")){
                    // Strips the four-character "raw:" prefix, leaving an absolute path.
                    imagePath=docId.substring(4);
                }else if (TextUtils.isDigitsOnly(docId)){
                    Uri contenUri= ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    imagePath=queryDataPath(contenUri,null);
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            imagePath=queryDataPath(uri,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            imagePath=uri.getPath();
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed whether or not a row was found.
     */
    private String queryDataPath(Uri uri,String selection){
        String path=null;
        Cursor cursor=getContentResolver().query(uri,null,selection,null,null);
        if (cursor!=null){
            if (cursor.moveToFirst()){
                path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Path used before API 19: the intent data is queried directly as a content URI with no
     * selection.
     */
    private String getPathFromData(Intent intent){
        Uri uri=intent.getData();
        return queryDataPath(uri,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_result);
        // May be null here; uploadImage then returns without doing anything.
        accessToken= ShareUtils.getString(this,Global.ACCESS_TOKEN,null);
        initViews();
    }

    private void initViews(){
        TextView titleName=findViewById(R.id.allTitleName);
        titleName.setText("服务结果拍照");
        ImageView setImage=findViewById(R.id.backTo);
        setImage.setVisibility(View.VISIBLE);
        setImage.setOnClickListener(this);
        TextView explainText=findViewById(R.id.explainText);

        photoRecycler=findViewById(R.id.activity_service_result_recycler);
        // Four columns with vertical scrolling, for the thumbnails of uploaded photos.
        StaggeredGridLayoutManager recycleLayoutManager=new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(recycleLayoutManager);
        addImage=findViewById(R.id.activity_service_result_addImg);
        photoList=new ArrayList<>();
        photoAdapter=new PhotoAdapter(this);
        // Later bitmaps reach the adapter through photoAdapter.addBitmap, and only after their
        // upload succeeds.
        photoAdapter.setBitmaps(photoList);
        photoRecycler.setAdapter(photoAdapter);
        addImage.setOnClickListener(this);
        Button saveData=findViewById(R.id.signUpEvidence);
        saveData.setOnClickListener(this);
        // The serviceType extra must be present because contains is called on it; if it matches
        // none of the three substrings, the layout's own explain text stays.
        String serviceType=getIntent().getStringExtra("serviceType");
        if (serviceType.contains("巡检")){
            explainText.setText("请拍摄“巡检报告”的照片并上传");
        }else if (serviceType.contains("远程")){
            explainText.setText("请拍摄服务结果(如服务沟通记录等)并上传");
        }else if (serviceType.contains("售前")){
            explainText.setText("请拍摄服务结果(服务方案)并上传");
        }

    }

    //初始化图片选择方式
    private void showPhotoPopup(){
        // Hides the keyboard before showing the popup; popview is set up by setPopWindow, so it
        // must be read only after that call.
        DialogUtils.hideInput(this,addImage);
        setPopWindow(R.layout.popwindow_photo);
        TextView get_album=popview.findViewById(R.id.pop_photo_goalbum);
        TextView takePhoto=popview.findViewById(R.id.pop_photo_takep);
        TextView pop_cacel=popview.findViewById(R.id.pop_photo_cacel);
        get_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, the request goes out under code 3 and
                // onRequestPermissionsResult opens the gallery once it is granted; the popup is
                // closed either way.
                if (ContextCompat.checkSelfPermission(ServiceResultActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(ServiceResultActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                }else {
                    pickFromGallery();
                }
                dispopwindow();
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(ServiceResultActivity.this,
                        Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                    // Asks for camera and read-storage together under code 4, but only the first
                    // result, the camera, is checked when it comes back.
                    ActivityCompat.requestPermissions(ServiceResultActivity.this,new String[]{
                            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},4);
                }else {
                    takePhoto();
                }
                dispopwindow();
            }
        });


        pop_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispopwindow();
            }
        });
    }

    //打开相册
    private void pickFromGallery(){
        Intent pickIntent=new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        // Request code 2 routes the chosen image to the gallery branch of onActivityResult.
        startActivityForResult(pickIntent,2);
    }
    //打开相机
    private void takePhoto(){
        // A single fixed file in the external cache is reused, so each capture replaces the
        // previous one; it is deleted and recreated so it starts empty.
        photoPath = getExternalCacheDir() + "/output_image.jpg";
        File outputImage = new File(photoPath);
        try {
            if(outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        // From API 24 a file URI can't be passed to another app, so a FileProvider content URI is
        // used; this authority must match the provider declared in the manifest.
        if(Build.VERSION.SDK_INT >= 24){
            imageUri = FileProvider.getUriForFile(this,
                    "com.zalneno.dcone.engineer.activity", outputImage);
        }else {
            imageUri = Uri.fromFile(outputImage);
        }
        //开启相机
        Intent starteCamera1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        starteCamera1.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(starteCamera1,1);
    }


    //加载图片
    private Bitmap loadSampledBitmap(Uri imageUri){
        // Decodes the camera image in two passes: the first reads only the bounds, the second
        // reads the pixels with a power-of-two sample size. The size doubles while both sides are
        // still at least 1280, so a 4000x3000 photo goes to 2000x1500, then 1000x750, giving
        // inSampleSize 4. An IOException leaves the result null.
        Bitmap bitmap=null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream boundsStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(boundsStream, null, opts);
            if (boundsStream != null) {
                boundsStream.close();
            }
            int width = opts.outWidth;
            int height = opts.outHeight;
            int sampleSize = 1;
            // Both sides must reach 1280 for another halving, so a 5000x1000 panorama keeps sample
            // size 1.
            while ((width >= 1280) && (height >= 1280)) {
                width = width / 2;
                height = height / 2;
                sampleSize *= 2;
            }
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inSampleSize = sampleSize;
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(imageStream, null, opts2);
            if (imageStream != null) {
                imageStream.close();
            }
        }catch (IOException e){
        }
        return bitmap;
    }
    /**
     * Decodes a file so that its longer side roughly fits the bound: landscape images compare
     * width, portrait images compare height. With bounds 1080x720, a 4000x3000 image gets scale
     * (int)(4000/1080) = 3, and a 3000x4000 image gets (int)(4000/720) = 5. Images already within
     * the bounds keep scale 1.
     */
    public Bitmap decodeSampledFile(String filename,float width,float height){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Set during the bounds pass and still in effect for the real decode, so the result uses
        // 16-bit RGB_565.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filename,options);
        //缩放处理
        options.inJustDecodeBounds = false;
        int scale = 1;
        if (options.outWidth>=options.outHeight&&options.outWidth>width){
            scale = (int) (options.outWidth/width);
        }else if (options.outWidth<options.outHeight&&options.outHeight>height){
            scale = (int) (options.outHeight/height);
        }
        // Keeps inSampleSize at least 1 whatever the division gave.
        if (scale<=0){
            scale = 1;
        }
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(filename,options);
    }
    //上传图片
    public void uploadImage(){
        // Needs both a login token and a decoded bitmap; otherwise it returns before the loading
        // toast is shown.
        if (TextUtils.isEmpty(accessToken)||currentBitmap==null) {
            return;
        }
        ToastUtils.showLoadingToast(this);

        // First step is a GET for an upload token, sent with the access token header; the upload
        // itself runs only inside this callback.
        String url= Global.SERVER_URL + "/server/picture/token";
        OkHttpUtils.get().url(url)
                .addHeader(Global.ACCESS_TOKEN,accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // The token is read from the BODY field of the response.
                            uploadToken=object.optString(Global.BODY);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //执行七牛图片上传
                        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                        // JPEG quality 20 keeps the upload small; the bitmap itself is not changed
                        // and is what the adapter later shows.
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 20, bitmapStream);
                        byte[] bitmapBytes = bitmapStream.toByteArray();
                        // Chunk size 256 KiB and put threshold 512 KiB, with 10-second connect and
                        // 60-second response timeouts; the zone comes from Global.uploadZone,
                        // which is given automatic zone selection.
                        Configuration config=new Configuration.Builder()
                                .chunkSize(256*1024)
                                .putThreshhold(512*1024)
                                .connectTimeout(10)
                                .responseTimeout(60)
                                .zone(Global.uploadZone(Zone.httpAutoZone))
                                .build();
                        UploadManager uploadManager=new UploadManager(config);
                        // A null key is passed; the stored key is read from the response on
                        // success.
                        uploadManager.put(bitmapBytes, null, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    ToastUtils.dismissLoadingToast();
                                    ToastUtils.set(ServiceResultActivity.this,"图片上传成功！");
                                    LogUtils.MyLogE("======七牛上传===Upload Success:"+key+"::"+info+"::"+response);
                                    // Appending the key and the bitmap together keeps uploadedKeys
                                    // and the adapter's list aligned by position.
                                    uploadKey = response.optString(Global.KEY);
                                    uploadedKeys.add(uploadKey);
                                    photoAdapter.addBitmap(currentBitmap);
                                } else {
                                    ToastUtils.dismissLoadingToast();
                                    ToastUtils.set(ServiceResultActivity.this,"图片上传失败，请重新尝试！");
                                    LogUtils.MyLogE("======七牛上传===Upload fail::"+key+"::"+info+"::"+response);
                                }
                            }
                        }, null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Token request failures go to the shared error handler, and no upload is
                        // attempted.
                        AllApplication.handleRequestError(e.getMessage(),ServiceResultActivity.this.activity);
                    }
                });
    }

    @Override
    public void onItemRemoved(int pos) {
        if (uploadedKeys != null) {
            uploadedKeys.remove(pos);
        }
    }

    //提交证据
    public void submitEvidence(){
        // Joins the keys with commas and drops the trailing one, so ["k1","k2"] becomes "k1,k2";
        // with no keys the buffer stays empty.
        photoKeys=new StringBuffer();
        if (uploadedKeys != null && uploadedKeys.size() > 0) {
            for (int i = 0; i < uploadedKeys.size(); i++) {
                String key = uploadedKeys.get(i).toString();
                photoKeys.append(key);
                photoKeys.append(",");
            }
            photoKeys.delete(photoKeys.length() - 1, photoKeys.length());
        }
        String ticketId=getIntent().getStringExtra(Global.TICKET_ID);
        String roleId= ShareUtils.getString(this,Global.ROLE,null);
        String employeeId=ShareUtils.getString(this,Global.EMPLOYEEID,null);
        Map<String,Object> photoData=new HashMap<>();
        String url;
        // Role value "2001" posts to the enterprise implement endpoint and also sends the stored
        // employee id when there is one; other roles post to the plain implement endpoint.
        if (roleId!=null&&roleId.equals("2001")){
            url=Global.SERVER_URL + "/ticket/enterprise/implement";
            if (employeeId!=null){
                photoData.put(Global.EMPLOYEEID,employeeId);
            }
        }else {
            url=Global.SERVER_URL + "/ticket/implement";
        }
        // Tags these photos with the END category for the ticket.
        photoData.put(Global.PHOTOCATEGORY,Global.END);
        photoData.put(Global.TICKET_ID,ticketId);
        photoData.put(Global.PHOTOPATH,photoKeys);
        JSONObject postPhotoData=new JSONObject(photoData);
        ToastUtils.showLoadingToast(this);
        OkHttpUtils.postString().url(url)
                .content(postPhotoData.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN,accessToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject object=new JSONObject(response);
                            if (Global.SUCCESS.equals(object.optString(Global.RESULT))){
                                ToastUtils.set(ServiceResultActivity.this,"提交成功!");
                                // Result code 25 tells the caller the evidence was accepted, just
                                // before this activity closes.
                                setResult(25);
                                finish();
                            }else {
                                // On a non-success result the server's message is shown and the
                                // activity stays open for another try.
                                String message=object.optString(Global.MESSAGE);
                                ToastUtils.set(ServiceResultActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        AllApplication.handleRequestError(e.getMessage(),ServiceResultActivity.this.activity);
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] results){
        super.onRequestPermissionsResult(requestCode, permission, results);
        // Codes 3 and 4 match the requests made in showPhotoPopup; only the first grant result is
        // checked, and a denial does nothing.
        switch (requestCode){
            case 3:
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
                    pickFromGallery();
                }
                break;
            case 4:
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
                    takePhoto();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery branch, which needs non-null data; on API 19 and up, document URIs must be
        // resolved per provider, hence getPathFromIntent.
        if (data != null && requestCode == 2 && resultCode == RESULT_OK) {
            String imagePath;
            if (Build.VERSION.SDK_INT >= 19) {
                imagePath = getPathFromIntent(data);
            } else {
                imagePath = getPathFromData(data);
            }
            // Landscape images are bounded by width 1080, portrait images by height 720.
            currentBitmap = decodeSampledFile(imagePath,1080,720);

            if (currentBitmap != null) {
                //执行上传步骤
                uploadImage();
            } else {
                ToastUtils.showDialogToast(ServiceResultActivity.this, "上传失败");
            }

        }

        // Camera branch: the image is in the file given as EXTRA_OUTPUT, so data is not read here
        // and may be null.
        if(requestCode==1&&resultCode==RESULT_OK){
            currentBitmap=loadSampledBitmap(imageUri);
            // Rotation comes from the file's EXIF data through photoPath, since the decoded bitmap
            // carries no orientation.
            int degree = PhotoRotateUtil.getBitmapDegree(photoPath);
            currentBitmap = PhotoRotateUtil.rotateBitmapByDegree(currentBitmap, degree);
            if(currentBitmap != null){
                //执行上传
                uploadImage();
            }else {
                ToastUtils.showDialogToast(ServiceResultActivity.this, "上传失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only the last decoded bitmap.
        if(currentBitmap != null && !currentBitmap.isRecycled()){
            currentBitmap.recycle();
            currentBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backTo:
                finish();
                break;
            case R.id.signUpEvidence:
                // Submitting needs at least one uploaded key.
                if (uploadedKeys.size()<1){
                    ToastUtils.setCenter(ServiceResultActivity.this,"请您至少上传一张照片");
                }else {
                    submitEvidence();
                }
                break;
            case R.id.activity_service_result_addImg:
                // Adding is allowed while five or fewer keys exist, so at five a sixth can still
                // be added.
                if (uploadedKeys.size()>5){
                    ToastUtils.setCenter(ServiceResultActivity.this,"最多只能上传六张照片");
                }else {
                    showPhotoPopup();
                }
                break;
            default:
                break;
        }
    }
}
