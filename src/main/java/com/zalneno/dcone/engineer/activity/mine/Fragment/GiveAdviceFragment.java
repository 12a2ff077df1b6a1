/*
 * Lets a user write and submit a feedback entry with an optional photo. Validated title, body and
 * email are posted as JSON to the advice endpoint. A photo taken with the camera or picked from
 * the gallery is decoded to a downscaled bitmap. It is then uploaded to Qiniu with a token fetched
 * from the app server, and the returned key is stored for the later submission. On a successful
 * submission the form is cleared and the host activity is told to switch pages through
 * JumpToYouAdviceFrag.
 */
package com.zalneno.dcone.engineer.activity.mine.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.achuanxin.AllApplication;
import com.zalneno.dcone.engineer.activity.mine.ComplainAdviseActivity;
import com.zalneno.dcone.engineer.utils.DialogUtils;
import com.zalneno.dcone.engineer.utils.InputCheck;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the submit text and the camera image. The host activity must be a
 * ComplainAdviseActivity, because startPhoto casts to it.
 */
public class GiveAdviceFragment extends BaseFragment implements View.OnClickListener{
    private EditText adviceTitleEdit;
    private EditText inputAdviceEdit;
    private ImageView selectImageCamera;
    private ImageView selectImageView;
    private EditText adviceEmailEdit;
    private TextView pleaseSubmit;
    /**
     * Request codes shared by startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult branch on these same values.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    private static final int APPLY_PERMISSION = 3;
    private static final int CAMERA_PERMISSION = 4;
    /**
     * imageUri is where the camera app writes the shot, and imagePath is that file's path, which
     * is needed for reading its rotation. Both are saved in onSaveInstanceState so they survive
     * recreation while the camera app is in front.
     */
    private Uri imageUri;
    private String imagePath;
    private String user_id;
    private String access_token;
    private String qiniuToken;
    private String qiniuKey;
    /**
     * Sent as the can-contact flag. The default "1" holds until the switch fires its first change.
     */
    private String connectOrNot = "1";
    private JumpToYouAdviceFrag jumpToYouAdviceFrag;
    /**
     * The decoded photo that waits for upload. The upload success handler also puts it into
     * selectImageView.
     */
    private Bitmap bitmap;

    public static GiveAdviceFragment getInstance(){
        return new GiveAdviceFragment();
    }

    @Override
    protected void loadData() {
        if(isPrepared && !isVisible){

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState, so a TAKE_PHOTO result can
        // still be decoded after recreation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giveadvice, container, false);
        // Credentials are read once per view creation. Later requests use these cached copies, not
        // fresh reads.
        user_id = ShareUtils.getString(getActivity(),Global.USER_ID,null);
        access_token = ShareUtils.getString(getActivity(),Global.ACCESS_TOKEN,null);
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adviceTitleEdit = view.findViewById(R.id.adviceTitleEdit);
        inputAdviceEdit = view.findViewById(R.id.inputAdviceEdit);
        selectImageCamera = view.findViewById(R.id.selectImageCamera);
        selectImageView = view.findViewById(R.id.selectImageView);
        adviceEmailEdit = view.findViewById(R.id.adviceEmailEdit);
        Switch switch2 = view.findViewById(R.id.switch2);
        pleaseSubmit = view.findViewById(R.id.pleaseSubmit);

        pleaseSubmit.setOnClickListener(this);
        selectImageCamera.setOnClickListener(this);

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch state to the string flag the server expects: "1" when checked,
                // "0" when not.
                if(isChecked) connectOrNot = "1";
                else connectOrNot = "0";

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // jumpToYouAdviceFrag stays null unless the host activity implements the callback.
        if (activity instanceof JumpToYouAdviceFrag) {
            jumpToYouAdviceFrag = (JumpToYouAdviceFrag) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectImageCamera:
                startPhoto();
                break;
            case R.id.pleaseSubmit:
                // Checks run in order: title first, then body, then email. The email is only
                // validated when it is non-empty, and a non-empty invalid email stops the
                // submission with no toast from this method.
                if (TextUtils.isEmpty(adviceTitleEdit.getText())) {
                    ToastUtils.set(getActivity(), "请填写标题");
                } else if (TextUtils.isEmpty(inputAdviceEdit.getText())) {
                    ToastUtils.set(getActivity(), "请填写意见内容");
                } else if (!TextUtils.isEmpty(adviceEmailEdit.getText()) && !InputCheck.checkEmail(getActivity(), adviceEmailEdit.getText().toString())) {
                } else {
                    tijiaoOurService();
                }
                break;
            default:
                break;
        }
    }

    //点击确定拍照
    private void startPhoto() {
        // Hides the soft keyboard so the photo popup is not covered.
        DialogUtils.hideInput(context, selectImageCamera);
        ((ComplainAdviseActivity) getActivity()).setPopWindow(R.layout.popwindow_photo);
        // setPopWindow must run first, because these lookups read from the popview it builds.
        final TextView openAlbum = ((ComplainAdviseActivity) getActivity()).popview.findViewById(R.id.pop_photo_goalbum);
        TextView takePhoto = ((ComplainAdviseActivity) getActivity()).popview.findViewById(R.id.pop_photo_takep);
        TextView cancel = ((ComplainAdviseActivity) getActivity()).popview.findViewById(R.id.pop_photo_cacel);
        openAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the album asks for storage write permission. If it has to be
                // requested, onRequestPermissionsResult with APPLY_PERMISSION opens the album once
                // it is granted. The popup closes right after either path.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, APPLY_PERMISSION);
                } else {
                    openAlbum();
                }
                ((ComplainAdviseActivity) getActivity()).dispopwindow();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only CAMERA is checked here, but both CAMERA and READ_EXTERNAL_STORAGE are
                    // requested. The result handler looks only at grantResults[0], which is
                    // CAMERA.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                } else {
                    //创建File
                    camera();
                }
                ((ComplainAdviseActivity) getActivity()).dispopwindow();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ComplainAdviseActivity) getActivity()).dispopwindow();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case APPLY_PERMISSION:
                // A denial or an empty result array does nothing, so the user gets no feedback.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                }
                break;

            case CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //创建File
                    camera();
                } else {
                }
                break;
            default:
        }
    }

    private void openAlbum() {
        // GET_CONTENT with an image MIME type lets any picker return an image Uri. The result
        // comes back as CHOOSE_PHOTO with the Uri in data.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    private void camera(){
        // Each shot reuses one file in the external cache directory. The old file is deleted and
        // recreated before each capture, and an IOException is only logged.
        imagePath = getContext().getExternalCacheDir() + "/output_image.jpg";
        File outputImage = new File(imagePath);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(getContext(), "com.zalneno.dcone.engineer.activity", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes to imageUri. For that reason the TAKE_PHOTO
        // branch of onActivityResult does not need the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }


    private void tijiaoOurService(){
        Map params = new HashMap();
        // The requester id depends on the stored role. Roles "1001" and "2001" send the department
        // id, and any other role, or no role, sends the user id.
        String role = ShareUtils.getString(getContext(),Global.ROLE,null);
        String departmentId = ShareUtils.getString(getContext(),Global.DEPARTMENTID,null);
        if(role!=null && role.equals("1001")){
            params.put(Global.DEPARTMENTID,departmentId);
        }else if(role!=null && role.equals("2001")){
            params.put(Global.DEPARTMENTID,departmentId);
        }else{
            params.put(Global.USER_ID,user_id);
        }
        params.put(Global.ADVICE_TITLE,adviceTitleEdit.getText().toString().trim());
        params.put(Global.CONTANT_MAIL,adviceEmailEdit.getText().toString().trim());
        params.put(Global.CANCONTANT,connectOrNot);
        params.put(Global.DESCRIBEINFO,inputAdviceEdit.getText().toString().trim());
        // The photo key is added when the image view holds a drawable. The upload success handler
        // sets that drawable and qiniuKey together.
        if(selectImageView.getDrawable()!=null){
            params.put(Global.DESCRIBEPHOTO,qiniuKey);
        }

        JSONObject jsonObject = new JSONObject(params);
        // Posts the form as a JSON body with the access token as a header.
        OkHttpUtils.postString().url(Global.SERVER2_URL + "/server/advice/createAdvice").content(jsonObject.toString()).mediaType(MediaType.parse("application/json")).addHeader(Global.ACCESS_TOKEN, access_token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AllApplication.handleRequestError(e.getMessage(),activity);
            }
            @Override
            public void onResponse(String response, int id) {
                ToastUtils.dismissLoadingToast();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the toast is shown, the form fields and preview image are
                    // cleared, and the host is notified. Any other result shows the server's
                    // message. If the body is not JSON, a generic failure toast is shown.
                    if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)) {
                        ToastUtils.set(getActivity(), "意见已经提交！");
                        adviceTitleEdit.setText("");
                        inputAdviceEdit.setText("");
                        selectImageView.setImageBitmap(null);
                        adviceEmailEdit.setText("");
                        jumpToYouAdviceFrag.jumpTo();
                    } else if (jsonObject.optString(Global.MESSAGE) != null) {
                        ToastUtils.set(getActivity(), jsonObject.optString(Global.MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.set(getActivity(), "提交失败，请重新尝试！");
                }
            }
        });
    }

    private void tijiaoQiNiuService(){
        // A null bitmap here means decoding failed, for example when no file path could be
        // resolved from the picked Uri.
        if (bitmap == null) {
            ToastUtils.set(getActivity(), "图片读取失败，请重新选择！");
            return;
        }
        // With no stored access token, nothing is uploaded and no message is shown.
        if (!TextUtils.isEmpty(access_token)) {
            ToastUtils.showLoadingToast(getActivity());
            OkHttpUtils.get().url(Global.SERVER2_URL + "/server/picture/token").addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON).addHeader(Global.ACCESS_TOKEN, access_token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AllApplication.handleRequestError(e.getMessage(),activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The token request counts as successful when the result equals
                        // Global.SUCCESS or the literal "status". The body is then used as the
                        // Qiniu upload token.
                        if (jsonObject.optString(Global.RESULT).equals(Global.SUCCESS)||(jsonObject.optString(Global.RESULT).equals("status"))) {
                            qiniuToken = jsonObject.optString(Global.BODY);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Compresses to JPEG at quality 60 in memory. For example, a 1080×810
                            // decoded bitmap is sent as a byte array instead of the original file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                            final byte[] data = baos.toByteArray();
                            // Data above 512 KiB is uploaded in 256 KiB chunks, with a 10 s
                            // connect timeout and a 60 s response timeout.
                            Configuration config = new Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).zone(Global.uploadZone(Zone.httpAutoZone)).build();
                            UploadManager uploadManager = new UploadManager(config);
                            // A null key leaves the stored object name to the upload token or
                            // server. The real key is read back from the completion response.
                            uploadManager.put(data, null, qiniuToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        ToastUtils.dismissLoadingToast();
                                        selectImageView.setImageBitmap(bitmap);
                                        // qiniuKey keeps the latest successful upload, and
                                        // tijiaoOurService sends it as the photo field.
                                        qiniuKey = response.optString(Global.KEY);
                                        ToastUtils.set(getActivity(), "图片上传成功");
                                    } else {
                                        ToastUtils.dismissLoadingToast();
                                        ToastUtils.set(getActivity(), "图片上传失败，请重新尝试！");
                                    }
                                }
                            }, null);
                        } else {
                            ToastUtils.dismissLoadingToast();
                            ToastUtils.set(getActivity(), "图片上传失败，请重新尝试！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.dismissLoadingToast();
                        ToastUtils.set(getActivity(), "图片上传失败，请重新尝试！");
                    }
                }
            });
        }
    }

    //处理相册选图和拍照的结果
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results need the returned Intent for the picked Uri. -1 is Activity.RESULT_OK,
        // so a cancelled pick is ignored.
        if (data != null && requestCode == CHOOSE_PHOTO) {
            if (resultCode == -1) {
                // This local path shadows the imagePath field, so a gallery pick never overwrites
                // the camera file path.
                String imagePath = null;
                if (Build.VERSION.SDK_INT >= 19) {
                    imagePath = handleImageOnKitKat(data);
                } else {
                    imagePath = handleImageBeforeKitKat(data);
                }
                // Decodes at roughly 1080×720 scale before uploading, which keeps memory use and
                // upload size bounded.
                bitmap = ratio(imagePath, 1080, 720);
                tijiaoQiNiuService();
            }
        }

        if (requestCode == TAKE_PHOTO) {
            if (resultCode == -1) {
                // The camera file is decoded from imageUri. Its rotation is then read from
                // imagePath, which camera() set or onCreate restored, and applied before upload.
                bitmap = decodeFile(imageUri);
                int degree = PhotoRotateUtil.getBitmapDegree(imagePath);
                //将图片旋转相应角度
                bitmap = PhotoRotateUtil.rotateBitmapByDegree(bitmap, degree);
                tijiaoQiNiuService();
            }
        }

    }

    /**
     * Reads the bounds first, then decodes with a power-of-two sample size. It returns null if
     * either stream cannot be opened.
     */
    private Bitmap decodeFile(Uri u) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 1280;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;//只解析图片边沿，获得宽高
            InputStream boundsStream = getContext().getContentResolver().openInputStream(u);
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Halves while both sides are at least 1280. For example, 4000×3000 becomes 2000×1500
            // at scale 2, then 1000×750 at scale 4, where the loop stops. A 3000×1000 image stays
            // at scale 1.
            while (o.outWidth >= IMAGE_MAX_SIZE && o.outHeight >= IMAGE_MAX_SIZE) {
                o.outWidth = o.outWidth / 2;
                o.outHeight = o.outHeight / 2;
                scale *= 2;
            }
            // A fresh Options is used because the first one has inJustDecodeBounds set and its
            // out-sizes were altered by the loop.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            InputStream imageStream = getContext().getContentResolver().openInputStream(u);
            b = BitmapFactory.decodeStream(imageStream, null, opts);
            imageStream.close();
        } catch (IOException e) {
            // Do nothing - the photo will appear to be missing
        }
        return b;
    }

    //从相册返回的Uri解析出图片路径
    private String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document Uris from the system picker are resolved by provider. Other content Uris are
        // queried directly, and file Uris give their path as-is.
        if (DocumentsContract.isDocumentUri(getContext(), uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form "type:number". For example, "image:123" becomes
                // the selection "_id=123" on external images.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A download document id is appended to the public downloads Uri. A
                    // non-numeric id throws NumberFormatException, which is logged and leaves the
                    // path null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    private String handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        return getImagePath(uri, null);
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Returns the DATA column of the first row, or null when the query yields no cursor or no
        // rows.
        Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Scales by the longer side. A landscape image is measured against pixelW and a portrait one
     * against pixelH, with RGB_565 halving memory per pixel.
     */
    public Bitmap ratio(String pathName, float pixelW, float pixelH) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;//重新读入图片
        //得到宽高
        int photoWidth = opts.outWidth;
        int photoHeight = opts.outHeight;

        int scale = 1;
        // For example, 4000×3000 against 1080 gives (int) 3.70 = 3. A portrait 3000×4000 against
        // 720 gives (int) 5.55 = 5. Images within bounds keep scale 1.
        if (photoWidth >= photoHeight && photoWidth > pixelW) {
            scale = (int) (opts.outWidth / pixelW);
        } else if (photoWidth < photoHeight && photoHeight > pixelH) {
            scale = (int) (opts.outHeight / pixelH);
        }
        // Keeps inSampleSize at 1 or more, so the bitmap is never enlarged.
        if (scale <= 0)
            scale = 1;
        opts.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    // 意见提交成功后的回调
    public interface JumpToYouAdviceFrag{
         /**
          * Called after a successful submission so the host can move to the list of submitted
          * advice.
          */
         void jumpTo();
    }



}
