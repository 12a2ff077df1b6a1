/*
 * Base for screens that get one image from the gallery or the camera, shrink it, upload it to
 * Qiniu and pass the resulting key to the subclass through onPhotoUploaded. choosePhoto opens the
 * popup and starts either a content picker or, once camera permission is granted, the capture
 * intent. onActivityResult decodes the returned image at reduced size, rotates camera shots and
 * calls uploadQiniu. Uploading first fetches a Qiniu token from the app server, then compresses
 * the bitmap to JPEG and puts the bytes. postJson is a shared helper that subclasses use for their
 * final form submission.
 */
package com.zalneno.dcone.engineer.activity.mine;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片页面的基类：从相册或相机取一张照片，上传到七牛，把七牛key交给onPhotoUploaded
 */
public abstract class AbsPhotoUploadActivity extends AbsBaseActivity {

    /**
     * Request codes: TAKE_PHOTO and CHOOSE_PHOTO tell results apart in onActivityResult, and
     * CAMERA_PERMISSION is matched in onRequestPermissionsResult.
     */
    private static final int TAKE_PHOTO = 1;//拍照
    private static final int CHOOSE_PHOTO = 2;//相册
    private static final int CAMERA_PERMISSION = 4;//拍照权限
    /**
     * Path of the camera output file; it is needed to read the shot's rotation and is kept across
     * activity recreation.
     */
    private String imagePath;
    /**
     * Uri handed to the camera app as its output target; it is decoded when the TAKE_PHOTO result
     * arrives.
     */
    private Uri imageUri;
    /**
     * Set only in choosePhoto. uploadQiniu returns silently while this is empty, so choosePhoto
     * must run before any upload.
     */
    protected String access_token;

    /**
     * 照片上传到七牛成功
     *
     * @param key    七牛key
     * @param bitmap 上传的图片
     */
    protected abstract void onPhotoUploaded(String key, Bitmap bitmap);

    /**
     * 弹出选择框：相册、拍照、取消
     */
    protected void choosePhoto(View anchor) {
        // Read again each time the popup opens, so a token stored after this activity was created
        // is still picked up.
        access_token = ShareUtils.getString(this, Global.ACCESS_TOKEN, null);
        DialogUtils.hideInput(this, anchor);
        // setPopWindow fills popview, which the three lookups below depend on.
        setPopWindow(R.layout.popwindow_photo);
        TextView goAlbum = popview.findViewById(R.id.pop_photo_goalbum);
        TextView takeP = popview.findViewById(R.id.pop_photo_takep);
        TextView cancel = popview.findViewById(R.id.pop_photo_cacel);
        goAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispopwindow();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        takeP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispopwindow();
                // Camera needs a runtime permission. If it is missing, the permission is requested
                // and onRequestPermissionsResult calls camera() once it is granted; otherwise the
                // camera starts at once.
                if (ContextCompat.checkSelfPermission(AbsPhotoUploadActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AbsPhotoUploadActivity.this,
                            new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                } else {
                    camera();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispopwindow();
            }
        });
    }

    private void camera() {
        // Uses a fixed file name in the external cache, so each shot replaces the previous one.
        imagePath = getExternalCacheDir() + "/output_image.jpg";
        File outputImage = new File(imagePath);
        try {
            // Recreating the file empty means an old shot can't be decoded by mistake if the
            // camera writes nothing; an empty file decodes to null and the user sees the "cannot
            // read" toast.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "com.zalneno.dcone.engineer.activity", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera app is in front. Saving the Uri and path
        // lets the TAKE_PHOTO result still find the file after recreation.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request is handled here: a denial does nothing, and any other request
        // code goes to super.
        if (requestCode == CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns quietly, without a toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // A gallery result must carry a data Uri. A camera result carries none because the image
        // went to imageUri.
        if (requestCode == CHOOSE_PHOTO && data != null && data.getData() != null) {
            bitmap = decodeUri(data.getData());
        } else if (requestCode == TAKE_PHOTO) {
            bitmap = decodeUri(imageUri);
            if (bitmap != null) {
                //解决拍摄相片旋转的问题
                bitmap = PhotoRotateUtil.rotateBitmapByDegree(bitmap, PhotoRotateUtil.getBitmapDegree(imagePath));
            }
        }
        if (bitmap != null) {
            uploadQiniu(bitmap);
        } else if (requestCode == CHOOSE_PHOTO || requestCode == TAKE_PHOTO) {
            ToastUtils.set(this, "无法读取图片，请重新选择");
        }
    }

    /**
     * 按比例缩小读取图片，避免内存溢出
     */
    private Bitmap decodeUri(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions (outWidth and outHeight) and allocates no
            // pixels.
            o.inJustDecodeBounds = true;
            decodeAndClose(uri, o);
            int width = o.outWidth, height = o.outHeight, scale = 1;
            // Halves both sides until either one is under 1280. For example, 4000x3000 becomes
            // 2000x1500 with scale 2, then 1000x750 with scale 4, so the image decodes at
            // 1000x750. Scale stays a power of two, as inSampleSize expects.
            while (width >= 1280 && height >= 1280) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The Uri is opened again because the bounds pass consumed and closed its own stream.
            return decodeAndClose(uri, o2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap decodeAndClose(Uri uri, BitmapFactory.Options o) throws FileNotFoundException {
        // A missing Uri makes openInputStream throw FileNotFoundException, which decodeUri turns
        // into null; the null check in finally guards the close.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 先从自己的服务器取七牛token，再上传图片
     */
    private void uploadQiniu(final Bitmap bitmap) {
        // Returns without showing the loading toast or any message when no login token was read.
        if (TextUtils.isEmpty(access_token)) {
            return;
        }
        // The loading toast is dismissed in the JSON-error branch and in the upload completion
        // handler.
        ToastUtils.showLoadingToast(this);
        OkHttpUtils.get()
                .url(Global.SERVER_URL + "/server/picture/token")
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .addHeader(Global.ACCESS_TOKEN, access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String qiniuToken;
                        try {
                            // The token is read from the BODY field; optString gives an empty
                            // string when that field is missing.
                            qiniuToken = new JSONObject(response).optString(Global.BODY);
                        } catch (JSONException e) {
                            ToastUtils.dismissLoadingToast();
                            e.printStackTrace();
                            return;
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality 60 shrinks only the uploaded bytes; the bitmap passed to
                        // onPhotoUploaded is not changed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                        // Payloads over putThreshhold (512 KB) are sent in 256 KB chunks. Connect
                        // and response timeouts are 10 and 60 seconds, and the zone comes from
                        // Global.uploadZone with httpAutoZone as its argument.
                        Configuration config = new Configuration.Builder()
                                .chunkSize(256 * 1024)
                                .putThreshhold(512 * 1024)
                                .connectTimeout(10)
                                .responseTimeout(60)
                                .zone(Global.uploadZone(Zone.httpAutoZone))
                                .build();
                        // The key argument is null, so the stored name is not chosen here; the key
                        // actually used is read from the reply in complete.
                        new UploadManager(config).put(stream.toByteArray(), null, qiniuToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject result) {
                                ToastUtils.dismissLoadingToast();
                                if (info.isOK() && result != null) {
                                    ToastUtils.set(AbsPhotoUploadActivity.this, "图片上传成功");
                                    // The subclass receives the key from the reply JSON together
                                    // with the bitmap the user picked.
                                    onPhotoUploaded(result.optString(Global.KEY), bitmap);
                                } else {
                                    ToastUtils.set(AbsPhotoUploadActivity.this, "图片上传失败，请重新尝试！");
                                }
                            }
                        }, null);
                    }
                });
    }

    /**
     * 带token以JSON提交，服务器返回成功时执行onSuccess，否则弹出服务器的提示
     */
    protected void postJson(String url, Map<String, String> params, final Runnable onSuccess) {
        // The params map becomes a JSON object body, and the token is read at call time. onSuccess
        // runs only when RESULT equals SUCCESS; otherwise the server's MESSAGE appears in a
        // dialog, and a reply that cannot be parsed is only logged.
        ToastUtils.showLoadingToast(this);
        OkHttpUtils.postString()
                .url(url)
                .content(new JSONObject(params).toString())
                .mediaType(MediaType.parse(Global.APPLICATION_JSON))
                .addHeader(Global.ACCESS_TOKEN, ShareUtils.getString(this, Global.ACCESS_TOKEN, null))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AllApplication.handleRequestError(e.getMessage(), activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ToastUtils.dismissLoadingToast();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (Global.SUCCESS.equals(object.optString(Global.RESULT))) {
                                onSuccess.run();
                            } else {
                                ToastUtils.showDialogToast(AbsPhotoUploadActivity.this, object.optString(Global.MESSAGE));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
