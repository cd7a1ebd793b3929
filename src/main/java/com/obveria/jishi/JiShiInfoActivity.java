/*
 * Shows a profile screen: the avatar URL, name and phone come from O2oApplication's stored
 * preferences, and the server field shenfenzheng fills jishi_IDcard. Tapping the avatar offers
 * camera or gallery. Either result goes to a system crop activity that writes a 100x100 JPEG to a
 * fixed file on external storage. The crop result is then decoded, uploaded with
 * AppAction.uploadHeadImg and shown. userImageUri is the state that links reSizeImage to the crop
 * result. resultPhotoPath, a hook of BasePictureActivity, is a second route that makes the same
 * upload and stores the URL the same way.
 */
package com.obveria.jishi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.activity.PictureHandlerActivity;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.laobencookers_shop.R;
import com.obveria.laobencookers_shop.action.AppAction;
import com.obveria.laobencookers_shop.util.BasePictureActivity;
import com.obveria.laobencookers_shop.util.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JiShiInfoActivity extends BasePictureActivity {

    private TextView top_title, jishi_name, jishi_tel, jishi_IDcard;
    private ImageView top_back, center_pic;

    /**
     * Set by the field initializer when the activity is constructed. The dialogs and HTTP
     * callbacks below use it.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_shi_info);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);

        jishi_name = (TextView) findViewById(R.id.jishi_name);
        jishi_tel = (TextView) findViewById(R.id.jishi_tel);
        jishi_IDcard = (TextView) findViewById(R.id.jishi_IDcard);

        center_pic = (ImageView) findViewById(R.id.center_pic);

    }

    private void initInfo() {

        top_title.setText("个人资料");
        top_back.setVisibility(View.VISIBLE);

        // This preference is rewritten by savePeisongImg after every successful upload, so a later
        // visit loads the newest avatar URL.
        ImageLoader.getInstance().displayImage(O2oApplication.getO2oApplicationSPF().readPeisongImg(), center_pic);
        jishi_name.setText(O2oApplication.getO2oApplicationSPF().readPeisongName());
        jishi_tel.setText(O2oApplication.getO2oApplicationSPF().readPeisongTel());
        // The request is asynchronous, so jishi_IDcard keeps its layout text until the reply
        // arrives. Only success is overridden here, so a failed request leaves the field
        // unchanged.
        AppAction.getInstance().getJishi_info(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(),
                new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        String idCard = FastJsonUtils.getStr(baseJson.getObj(), "shenfenzheng");
                        jishi_IDcard.setText(idCard);
                    }
                }
        );
    }

    private void initLis() {
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        center_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The which checks below depend on this array order: index 0 is the camera and
                // index 1 is the gallery.
                new AlertDialog.Builder(JiShiInfoActivity.this).setTitle("修改头像").setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The camera is offered only when external storage is mounted, which
                            // is where the later crop step writes small.jpg.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
                            } else {
                                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                            }
                        } else if (which == 1) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();


            }
        });
    }


    @Override
    protected Crop getCrop() {
        // Returns a Crop with cropping switched on, for BasePictureActivity to use in its own
        // picture flow.
        return new Crop().setCrop(true);
    }


    /**
     * Uploads the local file at photoPath. On success it saves the returned user_pic URL, tags the
     * view with the path and shows the decoded file. The progress dialog is closed in
     * onResponesefinish, not in either outcome branch.
     */
    @Override
    protected void resultPhotoPath(final ImageView view, final String photoPath) {

        PRogDialog.showProgressDialog(context, "头像上传中...");
        AppAction.getInstance().uploadHeadImg(context, photoPath, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // The object string is trimmed before user_pic is read from it.
                String imgUrl = FastJsonUtils.getStr(baseJson.getObj().trim(), "user_pic");
                O2oApplication.getO2oApplicationSPF().savePeisongImg(imgUrl);
                view.setTag(photoPath);
                view.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                ToastUtil.Show(context, baseJson.getMessage());
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtil.Show(context, e);
            }

            @Override
            public void onResponesefinish() {
                super.onResponesefinish();
                PRogDialog.ProgressDialogDismiss();
            }
        });

    }


    /* 请求码 */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    /**
     * The three request codes must stay distinct, because onActivityResult picks its branch by
     * requestCode alone: 0 is the gallery, 1 the camera and 2 the crop.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int RESIZE_REQUEST_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result shows a toast. Any result code other than OK or CANCELED is ignored.
        if (resultCode == RESULT_OK) {
            Uri uri;
            if (requestCode == REQUEST_CODE_PICK_IMAGE)// 相册获取
            {
                // The gallery returns the chosen image as a Uri in data, and that Uri goes
                // straight to cropping.
                uri = data.getData();
                reSizeImage(uri);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA)// 摄像机拍照
            {
                // When the camera returns no Uri, the Bitmap in the "data" extra is inserted into
                // MediaStore to get a content Uri for the crop step; a returned Uri is cropped as is.
                if (data.getData() == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitMap = (Bitmap) bundle.get("data");
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitMap, null, null));
                        reSizeImage(uri);
                    } else {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    reSizeImage(data.getData());
                }
            } else if (requestCode == RESIZE_REQUEST_CODE) {
                // The crop result is read from userImageUri, set in reSizeImage before the crop
                // started, not from data.
                showImage(userImageUri);
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
         * 重新调整图片大小
         */
    private Uri userImageUri;

    /**
     * Starts the system crop with a 1:1 aspect ratio and a 100x100 output, written as JPEG to
     * small.jpg at the root of external storage. Each call overwrites that same file.
     */
    private void reSizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        userImageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", userImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }

    private void showImage(Uri imageUri) {

        // The Uri is stored under "imageUri" before decoding, so it is saved even if decoding
        // fails.
        SharedPreferences preferences = getSharedPreferences("image", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imageUri", imageUri.toString());
        editor.commit();
        Bitmap photo;
        try {
            // A failure to read the cropped file throws IOException. The catch then skips the
            // upload and shows a toast.
            photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
            convertIconToString(photo);
            String imgStr = imageUri.toString();
            imgStr = imgStr.substring(7, imgStr.length());
            PRogDialog.showProgressDialog(context, "头像上传中...");
            AppAction.getInstance().uploadHeadImg(context, imgStr, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    String imaUrl = FastJsonUtils.getStr(baseJson.getObj().trim(), "user_pic");
                    O2oApplication.getO2oApplicationSPF().savePeisongImg(imaUrl);
                    ToastUtil.Show(context, baseJson.getMessage());
                    // The new avatar replaces the old one only after the server accepts it, so a
                    // failed upload leaves the old picture on screen.
                    center_pic.setImageDrawable(new BitmapDrawable(photo));
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    ToastUtil.Show(context, e);
                }

                @Override
                public void onResponesefinish() {
                    super.onResponesefinish();
                    PRogDialog.ProgressDialogDismiss();
                }
            });

        } catch (IOException e) {
            Toast.makeText(context, "头像设置失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Compresses the bitmap to PNG, where the quality value 100 has no effect because PNG is
     * lossless. It returns the bytes as Base64 using the DEFAULT flag, which inserts line breaks
     * into the output.
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }


}
