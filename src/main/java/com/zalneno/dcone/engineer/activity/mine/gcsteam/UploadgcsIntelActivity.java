/*
 * Lets the user attach certificate photos from the gallery or camera, upload each one to Qiniu
 * storage and then submit a certificate name, holder count and the uploaded keys to the server.
 * Gallery picks and camera shots both end in onActivityResult, which scales the image and calls
 * qiniu; qiniu fetches an upload token from the server, compresses the bitmap and uploads it.
 * Successful uploads are recorded in set and bitkey and shown by the adapter, and removing an
 * image through setPositionClick drops it from both. Submitting is allowed only when the entered
 * holder count equals the number of uploaded keys, and commitData sends those keys as one
 * comma-joined string.
 */
package com.zalneno.dcone.engineer.activity.mine.gcsteam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.adapter2.PositionClickListener;
import com.zalneno.dcone.engineer.adapter2.UploadImageAdapter;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.ActivityCollector;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.LogUtils;
import com.zalneno.dcone.engineer.utils.NetUtils;
import com.zalneno.dcone.engineer.utils.PhotoRotateUtil;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zalneno.dcone.engineer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工程师资质
 */
public class UploadgcsIntelActivity extends AbsBaseActivity implements PositionClickListener{

    private static final int REQUEST_IMAGE = 2;//相册
    private static final int TAKE_PHOTO = 1;//拍照
    private static final int CAMERA_PERMISSION = 4;//拍照权限
    /**
     * Request code for the read-storage permission; onRequestPermissionsResult retries pickImage
     * when it is granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;//访问手机存储权限

    private RecyclerView recycler;
    private EditText nameEt;
    private EditText numEt;
    private Button commitBtn;
    private ImageView imageView;
    /**
     * Upload token from the server; it is fetched again before every image upload.
     */
    private String qiniuToken;//七牛token
    /**
     * Key of the most recent successful upload, taken from the Qiniu result and stored into
     * bitkey.
     */
    private String qiniuKey;//图片七牛key
    /**
     * Scratch list filled and cleared inside commitData only.
     */
    private ArrayList<String> qiniuArray;
    private String access_token;
    private UploadImageAdapter adapter;
    /**
     * Camera output path; while it is non-null qiniu treats the upload as a camera shot, and it is
     * reset to null after a successful upload.
     */
    private String imagePath;
    private Uri imageUri;
    /**
     * Last decoded image; kept so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    /**
     * Paths already uploaded, used to skip re-uploading the same gallery picks.
     */
    private Set<String> set;
    /**
     * Uploaded path to Qiniu key; its size is the count checked against the holder number on
     * submit.
     */
    private HashMap<String, String> bitkey;
    /**
     * Current gallery selection; after filtering it holds only paths not yet uploaded.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Random suffixes already used for camera file names, so no two shots share a file.
     */
    private List<String> xList;

    @Override
    protected int setLayout() {
        return R.layout.activity_uploadgcsintel;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityCollector.addShortActivity(UploadgcsIntelActivity.this);
        setTabBackVisible(true);
        setTabTitleText("添加工程师资质信息");
        // Views are looked up here, before initDatas attaches listeners and the adapter to them.
        recycler= (RecyclerView) byView(R.id.activity_uploadgcsintel_recycler);
        nameEt= (EditText) byView(R.id.activity_uploadgcsintel_nameEd);
        numEt= (EditText) byView(R.id.activity_uploadgcsintel_haveEd);
        setNoZero(numEt);
        commitBtn= (Button) byView(R.id.activity_uploadgcsintel_commitBtn);
        imageView= (ImageView) byView(R.id.activity_uploadgcsintel_img);
        mSelectPath= new ArrayList<>();
        qiniuArray= new ArrayList<>();
        commitBtn.setOnClickListener(this);
        set=new HashSet<>();
        bitkey=new HashMap<>();
        xList=new ArrayList<>();
        // When started with extras the name and holder count are prefilled, for example when an
        // existing certificate is being edited.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            String cfName=bundle.getString("cfName");
            String personNumber=bundle.getString("personNumber");
            nameEt.setText(cfName);
            numEt.setText(personNumber);
        }
    }

    @Override
    protected void initDatas() {
        adapter=new UploadImageAdapter(this);
        StaggeredGridLayoutManager layoutManager=
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        imageView.setOnClickListener(new View.OnClickListener() {//选择图片
            @Override
            public void onClick(View v) {
                DialogUtils.hideInput(UploadgcsIntelActivity.this,imageView);
                setPopWindow(R.layout.popwindow_photo);
                TextView goAlbum= popview.findViewById(R.id.pop_photo_goalbum);
                TextView takeP= popview.findViewById(R.id.pop_photo_takep);
                TextView cancel= popview.findViewById(R.id.pop_photo_cacel);
                goAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing before picking means the selector opens with nothing
                        // preselected and returns only the new choice.
                        mSelectPath.clear();
                        pickImage();
                        dispopwindow();
                    }
                });
                takeP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the camera permission is checked; if missing, camera() runs later
                        // from onRequestPermissionsResult once it is granted.
                        if (ContextCompat.checkSelfPermission(UploadgcsIntelActivity.this,
                                Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UploadgcsIntelActivity.this,
                                    new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},CAMERA_PERMISSION);
                        } else {
                            camera();
                        }
                        dispopwindow();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispopwindow();
                    }
                });
            }
        });

        // Read once here; tijiaoqiniuService and qiniu use this cached value.
        access_token=ShareUtils.getString(this, Global.ACCESS_TOKEN,null);

        // The adapter starts empty and gains thumbnails only through addImage after each
        // successful upload.
        ArrayList<String> strings=new ArrayList<>();//更新显示图片
        adapter.setImagePaths(strings);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_uploadgcsintel_commitBtn:
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())){
                    ToastUtils.setCenter(this,"请输入证书名称");
                }else{
                    if(TextUtils.isEmpty(numEt.getText().toString().trim())){
                        ToastUtils.setCenter(this,"请输入证书拥有人数");
                    }else{
                        // The raw text must equal the upload count as a decimal string, so "3"
                        // passes only when exactly three images are in bitkey.
                        if(numEt.getText().toString().equals(bitkey.size()+"")){
                            commitData();
                        }else{
                            ToastUtils.setCenter(this,"证书数量和人数不匹配,请检查");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Replaces the selection with the paths the selector returned.
            mSelectPath = data.getStringArrayListExtra("select_result");
            //过滤已上传过的图片，不再重复上传
            Set<String> mm=new HashSet<>();
            for (int i=0;i<mSelectPath.size();i++){
                if (set.contains(mSelectPath.get(i))){
                    mm.add(mSelectPath.get(i));
                }
            }
            mSelectPath.removeAll(mm);
            // With no network the filtered selection is not uploaded and nothing is shown.
            if (NetUtils.isOpenNetwork(UploadgcsIntelActivity.this)){
                tijiaoqiniuService();
            }
        }
        if(requestCode==TAKE_PHOTO && resultCode==RESULT_OK){
            // The camera wrote to imageUri, so the image is decoded through that URI and then
            // rotated by the orientation read from the same file's path.
            bitmap=decodeFile(imageUri);
            int degree = PhotoRotateUtil.getBitmapDegree(imagePath);
            bitmap=PhotoRotateUtil.rotateBitmapByDegree(bitmap,degree);
            qiniu(imagePath,bitmap);
        }
    }

    /**
     * 拍照
     */
    private void camera() {
        String x=randomX();
        // A random suffix keeps each shot in its own file, so earlier shots still waiting in the
        // list are not overwritten.
        imagePath=this.getExternalCacheDir()+"/output_image"+x+".jpg";
        File outputImage=new File(imagePath);
        try {
            if (outputImage.exists()){
                outputImage.delete();
            }
            outputImage.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        if(Build.VERSION.SDK_INT>=24){
            imageUri= FileProvider.getUriForFile(this,"com.zalneno.dcone.engineer.activity",outputImage);
        }else{
            imageUri=Uri.fromFile(outputImage);
        }

        //开启系统相机
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        startActivityForResult(intent,TAKE_PHOTO);
    }

    /**
     * Decodes the image at a content or file URI, halving the sample size while both sides are
     * still at least 1280; returns null if the URI cannot be opened.
     */
    private  Bitmap decodeFile(Uri path){
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, so the full image is not loaded just to
            // measure it.
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(path);
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                closeQuietly(in);
            }

            int width=o.outWidth, height=o.outHeight, scale = 1;
            // Example: 4000x3000 gives 2000x1500 with scale 2, then 1000x750 with scale 4 and
            // stops; 3000x1000 stays at scale 1 because the height is already below 1280.
            while ((width >= 1280) && (height >= 1280)) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // A second stream is opened because the first was consumed and closed by the bounds
            // pass.
            InputStream in2 = getContentResolver().openInputStream(path);
            Bitmap bitmap;
            try {
                bitmap=BitmapFactory.decodeStream(in2, null, o2);
            } finally {
                closeQuietly(in2);
            }
            return bitmap;
        } catch (FileNotFoundException e) {}
        return null;
    }

    /**
     * Closes a stream, ignoring null and printing rather than throwing on a close failure, so a
     * decode result is still returned.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // Only the first result is checked; for the camera request that is the camera
            // permission.
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        }else if (requestCode==CAMERA_PERMISSION){
            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                camera();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 相册
     */
    private void pickImage() {
        //申请权限，写入存储卡权限
        if (Build.VERSION.SDK_INT >= 16
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // The selector's own camera is hidden because camera capture goes through camera()
            // instead.
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(false);
            selector.count(3);//最大图片数为3张
            selector.multi();
            // Passing the current selection marks those images as already chosen in the selector.
            selector.origin(mSelectPath);
            selector.start(UploadgcsIntelActivity.this, REQUEST_IMAGE);
        }
    }

    /**
     * Uploads each image in the filtered selection, scaling it first so large photos do not
     * exhaust memory; runs only when a stored access token exists.
     */
    public void tijiaoqiniuService() {
        if (TextUtils.isEmpty(access_token)){

        }else{
            if (mSelectPath!=null && mSelectPath.size()>0){
                for (final String path : mSelectPath) {
                    // Each path is decoded into the shared field, but qiniu captures its own
                    // bitmap parameter, so later iterations do not change earlier uploads.
                    bitmap=ratio(path, 1080f, 720f);
                    qiniu(path,bitmap);
                }
            }else {
                // Reached when every picked image was already uploaded and the filter removed them
                // all.
                ToastUtils.setCenter(UploadgcsIntelActivity.this,"你传了相同的图片哦");
            }
        }
    }

    /**
     * 七牛上传
     * @param path 图片路径
     * @param bitmap 待上传的图片
     */
    private void qiniu(final String path, final Bitmap bitmap){
        final String filePath=path;
        // For a gallery batch the loading toast opens on the first path and is closed when the
        // last path's upload completes.
        if (mSelectPath.size()!=0){
            if (mSelectPath.get(0).equals(filePath)){
                ToastUtils.showLoadingToast(UploadgcsIntelActivity.this);
                ToastUtils.changeshowLoadingToastText("上传中");
            }
        }
        // A non-null imagePath marks a camera upload, which is a single image, so it opens the
        // toast itself.
        if (imagePath!=null){
            ToastUtils.showLoadingToast(UploadgcsIntelActivity.this);
            ToastUtils.changeshowLoadingToastText("上传中");
        }
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/picture/token")
                .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN,access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(),UploadgcsIntelActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // The token is read from the response's body field; an empty value
                            // reaches the upload unchanged.
                            qiniuToken=object.optString(Global.BODY);
                            //七牛上传
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality 60 trades detail for smaller uploads.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                            if (stream !=null){
                                byte[] input = stream.toByteArray();
                                // With these limits a 700 KiB JPEG exceeds the threshold and goes
                                // up in three 256 KiB pieces.
                                Configuration config = new Configuration.Builder()
                                        .chunkSize(256 * 1024)    //分片上传时，每片的大小
                                        .putThreshhold(512 * 1024)    //启用分片上传阀值
                                        .connectTimeout(10) //链接超时
                                        .responseTimeout(15) //服务器响应超时
                                        .zone(Global.uploadZone(Zone.httpAutoZone))
                                        .build();
                                UploadManager uploadManager = new UploadManager(config);
                                // No key is given, so the stored key is read back from the result
                                // rather than chosen here.
                                uploadManager.put(input, null, qiniuToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject result) {
                                        if (info.isOK()) {
                                            LogUtils.MyLogE("======七牛上传更换方法===Upload Success:" + key + "::" + info + "::" + result);
                                            qiniuKey=result.optString(Global.KEY);
                                            ToastUtils.set(UploadgcsIntelActivity.this, "图片上传成功");
                                            if (mSelectPath.size()!=0){
                                                if (mSelectPath.get(mSelectPath.size()-1).equals(filePath)){
                                                    ToastUtils.dismissLoadingToast();
                                                }
                                            }
                                            if (imagePath!=null){
                                                ToastUtils.dismissLoadingToast();
                                            }
                                            // Marking the path uploaded makes a later gallery pick
                                            // of the same file be filtered out.
                                            set.add(filePath);
                                            bitkey.put(filePath,qiniuKey);//map添加图片七牛key
                                            // The thumbnail appears only after a successful
                                            // upload, so the grid matches bitkey.
                                            adapter.addImage(filePath);
                                            imagePath=null;
                                        } else {
                                            ToastUtils.dismissLoadingToast();
                                            ToastUtils.set(UploadgcsIntelActivity.this, "图片上传失败，请重新尝试！");
                                            LogUtils.MyLogE("======七牛上传更换方法===Upload fail::" + key + "::" + info + "::" + result);
                                        }
                                    }
                                }, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.dismissLoadingToast();
                            ToastUtils.set(UploadgcsIntelActivity.this, "图片上传失败，请重新尝试！");
                        }
                    }
                });
    }

    @Override
    public void setPositionClick(String imgPath) {
        bitkey.remove(imgPath);
        set.remove(imgPath);
    }

    private void commitData(){
        StringBuffer buffer=new StringBuffer();
        String departmentId=ShareUtils.getString(this,Global.DEPARTMENTID,null);
        // Map order, not display order, decides the order of keys in the submitted string.
        for (String s : bitkey.values()) {
            qiniuArray.add(s);
        }
        for (int i=0;i<qiniuArray.size();i++){
            buffer.append(qiniuArray.get(i)+",");
        }
        qiniuArray.clear();
        // Removes the trailing comma, so keys a and b become "a,b".
        buffer.delete(buffer.length()-1,buffer.length());
        Map<String,String> jsonObjectparams=new HashMap<>();
        jsonObjectparams.put("cfName",nameEt.getText().toString());
        jsonObjectparams.put("cfPhoto",buffer.toString());
        jsonObjectparams.put("personNumber",numEt.getText().toString());
        jsonObjectparams.put(Global.DEPARTMENTID,departmentId);
        JSONObject jsonObject=new JSONObject(jsonObjectparams);
        OkHttpUtils.postString()
                .url(Global.SERVER_URL + "/server/enterprise/saveCompanyEngineerCetificate")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json"))
                .addHeader(Global.ACCESS_TOKEN,ShareUtils.getString(this,Global.ACCESS_TOKEN,null))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(),UploadgcsIntelActivity.this.activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // Any other result, or a body that is not JSON, leaves the screen open
                            // without a message.
                            if (object.optString(Global.RESULT).equals(Global.SUCCESS)){
                                // Finishes every screen registered with addShortActivity, this one
                                // included, then opens the certificate list.
                                ActivityCollector.finishShortAll();
                                goTo(UploadgcsIntelActivity.this,GcsIntelinfoActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 解决内存溢出（按比例缩放）
     * @param path 路径
     * @param standardwidth 标准宽度
     * @param standardheight 标准高度
     * @return 缩放后的图片
     */
    public static Bitmap ratio(String path, float standardwidth, float standardheight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读取图片尺寸
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 每像素2字节，内存为ARGB_8888的1/2
        // 开始读入图片
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int size = 1;
        if (w >= h && w > standardwidth) {//如果宽度大的话根据宽度固定大小缩放
            // Example: a 4000x3000 image gives (int)(4000/1080) = 3; a 3000x4000 image gives
            // (int)(4000/720) = 5; an 800x600 image keeps size 1.
            size = (int) (options.outWidth / standardwidth);
        } else if (w < h && h > standardheight) {//如果高度高的话根据高度固定大小缩放
            size = (int) (options.outHeight / standardheight);
        }
        if (size <= 0)
            size = 1;
        options.inSampleSize = size;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap!=null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        // Requests a garbage collection after releasing the bitmap's pixels.
        System.gc();
    }

    /**
     * 不重复的随机数(0-999)
     * @return 随机数字符串
     */
    private String randomX(){
        int x=0;
        Random random=new Random();
        x=random.nextInt(1000);
        String jx=x+"";
        if (xList.contains(jx)){
            jx=randomX();
        }else{
            xList.add(jx);
        }
        return jx;
    }

}
