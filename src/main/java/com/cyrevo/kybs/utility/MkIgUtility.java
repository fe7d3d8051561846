/*
 * Shows images in views through the shared Universal Image Loader instance, decodes local files at
 * a reduced sample size, and saves bitmaps as JPEG files on external storage. The Context
 * constructor configures and initialises the shared loader, and ShowHttpImage, ShowResImage and
 * ShowImageList then display through it. ShowImageList also builds one view per path and resizes
 * each view when its image arrives. The int constructor only prepares default options for
 * showImage and does not initialise the loader, so the loader must be initialised elsewhere first,
 * for example by the Context constructor. The static compression and saving helpers need no
 * instance.
 */
package com.cyrevo.kybs.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrevo.kybs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 功能：图片加载与保存工具类
 */
public class MkIgUtility {
    /**
     * Set only by the Context constructor; it is used to create views in ShowImageList, to load
     * fallback drawables in ShowLocalImage and to clear temp files in clearImageLoader.
     */
    public Context context;
    /**
     * Built only by the int constructor and read only by showImage; the given resource shows while
     * loading, for an empty URI and on failure, and results are cached in memory and on disc.
     */
    private DisplayImageOptions defaultOptions;
    /**
     * The same singleton that igLoader refers to, but assigned only by the int constructor.
     */
    private ImageLoader imageLoader;

    /**
     * 功能：构造函数
     */
    public MkIgUtility(int Res) {
        imageLoader = ImageLoader.getInstance();
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(Res).showImageForEmptyUri(Res)
                .showImageOnFail(Res).cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    /**
     * 功能：图片加载完成后淡入显示
     */
    private final ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A duration of 0 ms ends the fade at once.
            FadeInBitmapDisplayer.animate(view, 0);
        }

        // Nothing is needed on failure, because the options of each call that uses this listener
        // already name a drawable to show on failure.
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }
    };

    /**
     * Decodes the file twice. The first pass reads only the bounds and picks an integer sample
     * size that brings the wider side of a landscape image near 480 px, or the taller side of a
     * portrait image near 800 px; the second pass decodes the pixels. For example, a 3000x2000
     * image gives be = (int)(3000 / 480) = 6. A square image matches neither branch and keeps be =
     * 1. The result of the second decode is returned as is.
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        File file = new File(srcPath);
        // For a missing file the bounds pass is skipped, so outWidth and outHeight stay unset and
        // equal, no scaling branch applies, and the second decode is still attempted.
        if (file.exists()) {
            BitmapFactory.decodeFile(srcPath, newOpts);
        }

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //现在主流手机比较多是480*800分辨率，所以高和宽我们设置为
        float hh = 800f;
        float ww = 480f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        //如果宽度大的话根据宽度固定大小缩放
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            //如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bit = BitmapFactory.decodeFile(srcPath, newOpts);
        return bit;
    }



    /**
     * 功能：保存文件
     *
     * @param bitmap
     * @param activity
     * @param showToast
     * @return
     */
    public static String saveImageToLocul(Bitmap bitmap, Context activity,boolean showToast) {
        // 以当前系统时间为文件名，作为新增图片的文件名
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String sTime = formatter.format(curDate);
        // The folder jfzs at the root of external storage is created with its parents on first
        // use. If it cannot be created, opening the stream below fails and the method returns
        // null.
        File fileAll = new File(Environment.getExternalStorageDirectory(), "jfzs");
        String path = Environment.getExternalStorageDirectory()+"/jfzs";
        if (!fileAll.exists()) {
            fileAll.mkdirs();
        }
        // Names have one-second resolution, so two saves within the same second get the same name
        // and the later write replaces the earlier file.
        String fileName = "artifact_wx" + sTime + ".jpg";
        File file = new File(fileAll, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A failed write leaves no file and returns null, with no scan broadcast and no
            // success toast.
            // 格式为 JPEG，照相机拍出的图片为JPEG格式的，PNG格式的不能显示在相册中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            file.delete();
            if (showToast) {
                ToastUtility.showToast(activity, "保存失败");
            }
            return null;
        }
        // The returned path is built from the same directory string as fileAll, so it names the
        // file just written.
        String all = path+"/"+fileName;
        try {
            // Asks the media scanner to index the new file. A failure here only prints the trace
            // and still returns the path, since the file is already on disk.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + all)));
            if(showToast) {
                ToastUtility.showToast(activity, "保存成功");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return all;
    }
    /**
     * Follows the same flow as the three-argument overload, but the folder is jfzs_ followed by
     * fileSave and file names start with jfzs. A null fileSave gives a folder named jfzs_null
     * through string concatenation.
     */
    public static String saveImageToLocul(String fileSave,Bitmap bitmap, Context activity,boolean showToast) {
        // 以当前系统时间为文件名，作为新增图片的文件名
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String sTime = formatter.format(curDate);
        File fileAll = new File(Environment.getExternalStorageDirectory(), "jfzs_"+fileSave);
        String path = Environment.getExternalStorageDirectory()+"/jfzs_"+fileSave;
        if (!fileAll.exists()) {
            fileAll.mkdirs();
        }
        String fileName = "jfzs"  + sTime + ".jpg";
        File file = new File(fileAll, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 格式为 JPEG，照相机拍出的图片为JPEG格式的，PNG格式的不能显示在相册中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            file.delete();
            if (showToast) {
                ToastUtility.showToast(activity, "保存失败");
            }
            return null;
        }
        String all = path+"/"+fileName;
        try {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + all)));
            if(showToast)
                ToastUtility.showToast(activity, "保存成功");
        }catch (Exception e){
            e.printStackTrace();
        }
        return all;
    }
    /**
     * Set and initialised by the Context constructor; ShowHttpImage, ShowResImage and
     * ShowImageList all display through it, so they need an instance built that way.
     */
    private ImageLoader igLoader = null;

    public MkIgUtility(Context context) {
        this.context = context;
        igLoader = ImageLoader.getInstance();
        setImageLoader(context);
    }

    /**
     * 功能：设置ImageLoader
     */
    private void setImageLoader(Context context) {
        // Disc-cached files go in the directory that FileUtil reports for this context, and
        // clearImageLoader empties them through clearDiscCache.
        File cacheDir = new File(FileUtil.getFileDir(context));
        // Worked values: 3 threads; connect timeout 5,000 ms; read timeout 20,000 ms, so a
        // stalled server fails the load and shows its fallback; memory cache an eighth of the
        // heap; disc cache 1 << 30 bytes and at most 1 << 20 = 1,048,576 files. Memory-cached
        // bitmaps are decoded to at most 300x400, only one size per URI is kept, and LIFO loads
        // the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheExtraOptions(300, 400)// default = device screen dimensions
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 20 * 1000))
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(1 << 30)
                .writeDebugLogs()
                .discCacheFileCount(1 << 20)
                .build();
        // The configuration must be applied before any display call on the singleton.
        igLoader.init(config);
    }

    /**
     * 功能：清除缓存
     */
    public void clearImageLoader() {
        // Does nothing on an instance from the int constructor, where igLoader stays null.
        // Otherwise it empties both caches and then runs FileUtil.deleteTempFile for the stored
        // context.
        if (igLoader != null) {
            igLoader.clearMemoryCache();
            igLoader.clearDiscCache();
            FileUtil.deleteTempFile(context);
        }
    }

    /**
     * Queues an asynchronous load of urlPath into imageView. defult_other serves as placeholder,
     * empty-URI image and failure image, IN_SAMPLE_INT decodes at an integer sample size, and the
     * shared fade listener runs on completion.
     */
    public void ShowHttpImage(ImageView imageView, String urlPath) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.defult_other)
                .showImageOnFail(R.mipmap.defult_other)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.mipmap.defult_other).cacheInMemory().cacheOnDisc()
                .build();
        igLoader.displayImage(urlPath, imageView, options,
                loadingListener);
    }

    /**
     * Works like the two-argument form with a drawable from the caller, but decodes as RGB_565 at
     * 2 bytes per pixel instead of the 4 of ARGB_8888. The repeated cacheInMemory and cacheOnDisc
     * calls set the same flags again.
     */
    public void ShowHttpImage(ImageView imageView, String urlPath, int faillId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(faillId)
                .showImageOnFail(faillId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(faillId).cacheInMemory().cacheOnDisc()
                .build();
        igLoader.displayImage(urlPath, imageView, options,
                loadingListener);
    }

    /**
     * Hands completion and failure to the caller's listener instead of the shared fade listener.
     */
    public void ShowHttpImage(ImageView imageView, String urlPath, int faillId, ImageLoadingListener myloadingListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(faillId)
                .showImageOnFail(faillId)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(faillId).cacheInMemory().cacheOnDisc()
                .build();
        igLoader.displayImage(urlPath, imageView, options, myloadingListener);
    }

    public void ShowHttpImage(ImageView imageView, String urlPath, ImageLoadingListener myloadingListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.defult_other)
                .showImageOnFail(R.mipmap.defult_other)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.mipmap.defult_other).cacheInMemory().cacheOnDisc()
                .build();
        igLoader.displayImage(urlPath, imageView, options, myloadingListener);
    }

    /**
     * 功能：显示本地图像
     *
     * @return
     */
    public Bitmap ShowLocalImage(ImageView imageView, String localPath) {
        // Decodes on the calling thread: the bounds first, then the pixels at the longer side
        // divided by 200, truncated. A 1200x900 file gives scale = 6; a file whose longer side is
        // under 200 px gives 0, which is raised to 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(localPath, options);
        float realWidth = options.outWidth;
        float realHeight = options.outHeight;

        // 取宽高中较大的一边计算缩放比例
        if (!(realHeight > realWidth)) {
            realHeight = realWidth;
        }
        float maxSize = 200;
        int scale = (int) (realHeight / maxSize);
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        // A missing or undecodable file gives a null bitmap, so the view shows defult_other and
        // null is returned.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.defult_other));
        }
        return bitmap;
    }

    /**
     * 功能：显示本地图像
     */
    public void ShowLocalImage(ImageView imageView, String localPath, int faillId) {
        // Decodes the same way as the other ShowLocalImage, but falls back to faillId and returns
        // nothing.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(localPath, options);
        float realWidth = options.outWidth;
        float realHeight = options.outHeight;

        // 取宽高中较大的一边计算缩放比例
        if (!(realHeight > realWidth)) {
            realHeight = realWidth;
        }
        float maxSize = 200;
        int scale = (int) (realHeight / maxSize);
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(faillId));
        }
    }

    public void ShowResImage(ImageView imageView, int imageId, ImageLoadingListener myloadingListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.defult_other)
                .showImageOnFail(R.mipmap.defult_other)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.mipmap.defult_other).cacheInMemory().cacheOnDisc()
                .build();
        igLoader.displayImage("drawable://" + String.valueOf(imageId), imageView, options, myloadingListener);
    }


    /***
     * 新创建的图片添加到图片列表
     * @param listPath
     * @param linAdd
     * @param imageCall
     */
    public void ShowImageList(final ArrayList<String> listPath, final LinearLayout linAdd, final ImageCallBack imageCall) {
        // An empty list adds nothing. A parallel list of beans is built first so that every click
        // handler receives the whole list, with each bitmap filled in when its load finishes.
        if (listPath.size() > 0) {
            final ArrayList<PictureAddBean> listAdd = new ArrayList<PictureAddBean>();
            for(int index=0;index<listPath.size();index++) {
                PictureAddBean addBean = new PictureAddBean();
                addBean.setPath(listPath.get(index));
                listAdd.add(addBean);
            }
            for (int index=0;index<listPath.size();index++) {
                final int position = index;
                String temp = listPath.get(index);
                final ImageView imageView= new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // -1 is MATCH_PARENT for both sides. These params, with their 10 px bottom margin,
                // are applied to the view only once its image has loaded.
                final LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(-1,-1);
                imgLayoutParams.setMargins(0, 0, 0, 10);
                final int imageWidth=Utility.getItemWidth(context,-1,-1,1);
                // View ids are the list positions 0, 1, 2 and so on.
                imageView.setId(index);
                linAdd.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageCall != null) {
                            // Until that image has loaded, getBit returns null to the callback.
                            imageCall.ImageClick(position, imageView, listAdd.get(position).getBit(),listAdd);
                        }
                    }
                });

                ShowHttpImage(imageView,temp,new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        int width=loadedImage.getWidth();
                        int heigth=loadedImage.getHeight();
                        imgLayoutParams.width = imageWidth;
                        // The height keeps the bitmap's aspect ratio using integer arithmetic; for
                        // example, a 400x300 bitmap with imageWidth 1080 gives 1080 * 300 / 400 =
                        // 810.
                        imgLayoutParams.height = imageWidth*heigth/width;
                        imageView.setLayoutParams(imgLayoutParams);
                        listAdd.get(position).setBit(loadedImage);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

    }
    public static ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * An inner, non-static class, so each bean holds a reference to its MkIgUtility; it pairs one
     * path with the bitmap loaded for it.
     */
    public class PictureAddBean {
        private String path;
        private Bitmap bit;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Bitmap getBit() {
            return bit;
        }

        public void setBit(Bitmap bit) {
            this.bit = bit;
        }
    }

    /**
     * Receives the clicked position, its view, its bitmap (null until loaded) and the full bean
     * list.
     */
    public interface ImageCallBack {
        void ImageClick(int index,ImageView imageView,Bitmap bit,ArrayList<PictureAddBean> list);
    }

    /**
     * Needs an instance from the int constructor, which sets imageLoader and defaultOptions. Any
     * exception is swallowed, and an OutOfMemoryError only triggers a GC request, so the view
     * keeps whatever it already showed.
     */
    public void showImage(String url, ImageView imageView) {
        try {
            imageLoader.displayImage(url, imageView, defaultOptions);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }
    }
}
