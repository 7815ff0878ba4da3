/*
 * Feeds camera preview frames through a single worker thread that detects a bank card's edges,
 * scores the aligned card image and runs full recognition once a frame is good enough. Callers get
 * the singleton, call init to unpack the model files and create the native handle (the worker
 * starts only when that handle is 0), then push frames with queueFrame. A ReentrantLock guards the
 * one pending frame and its geometry. Edge states and results go to the BankCardCallback; release
 * stops the worker, and destroy also frees the native recognizer.
 */
package card.recog;

import android.content.Context;
import android.util.Pair;

import card.recog.score.FrameScore;
import cn.cloudwalk.jni.BankCardInfo;
import cn.cloudwalk.jni.BankCardRecog;
import cn.cloudwalk.jni.callback.BankCardCallback;

import java.io.File;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class BankCardRecognizer {
    String modelDirName = "model_bank";
    String modelZipName = "model_bank.zip";
    /**
     * Every file listed here must exist under the model directory, or init re-extracts the whole
     * archive from assets.
     */
    final String[] modelFiles = new String[]{
            "bank.txt",
            "cardNumDet.bin",
            "CardTypeModel.txt",
            "char_det.bin",
            "lamdaMart_NDCG1.bin",
            "model_blockloc3_quant.bin",
            "model_blocklocbc_quant.bin",
            "model_blockloccb_quant.bin",
            "model_charloc_quant.bin",
            "model_emboss.bin",
            "model_plane.bin",
            "model_plane_charnchar.bin",
            "model_type.bin",
            "RankerBlock.bin",
            "RankerChar.bin"
    };
    private static BankCardRecognizer instance;
    private int edgeTop;
    private int edgeBottom;
    private  BankCardInfo cardInfo;
    /**
     * Consecutive frames needed at or above midThreshold, or at or above lowThreshold, before the
     * best of them is recognized.
     */
    private static int midFrameLimit = 3;
    private static int lowFrameLimit = 8;

    /**
     * A frame at or above highThreshold is recognized at once; the mid and low bands only count
     * toward the streaks above.
     */
    private static float highThreshold = 0.7f;
    private static float midThreshold = 0.6f;
    private static float lowThreshold = 0.5f;

    /**
     * Frames seen since the last mid or low reset, compared with midCount and lowCount to tell
     * whether every frame in the streak qualified.
     */
    private int midFrameCount;
    private int lowFrameCount;

    private byte[] midBestFrame;
    private float midBestScore;
    private byte[] lowBestFrame;
    private float lowBestScore;
    /**
     * Latest frame handed over by queueFrame and not yet taken by the worker; a newer frame
     * replaces an unprocessed one.
     */
    private volatile byte[] pendingFrame = null;
    private boolean found;
    private byte[] resultFrame;
    private float resultScore;
    private Thread worker = null;
    private BankCardCallback callback;
    private static int midCount;
    private static int lowCount;
    private TreeMap<Float, byte[]> highScoreFrames;
    private TreeMap<Float, byte[]> lowScoreFrames;
    private int cropFlag;
    private int srcWidth;
    private int srcHeight;
    private int edgeLeft;
    private int edgeRight;
    private int edgeParam;
    /**
     * Held by queueFrame while it stores a frame and by the worker while it processes one; each
     * side skips its step when it sees the lock held, so frames arriving during processing are
     * dropped.
     */
    ReentrantLock frameLock = new ReentrantLock();
    volatile int frameIndex = 0;
    volatile boolean running = false;
    int initCountA = 0;
    int initCountB = 0;
    long fpsStartTime = 0;
    long frameCounter = 0;
    int unusedCount = 0;

    private BankCardRecog recognizer;
    private int handle;

    private BankCardRecognizer(Context context){
        recognizer = BankCardRecog.getInstance();
    }

    /**
     * Scores the current aligned image and decides whether to recognize it now, later as the best
     * of a streak, or not at all. Both frame counters grow on every call, while midCount and
     * lowCount grow only for qualifying frames, so equal counts mean an unbroken streak. Example
     * with scores 0.65, 0.62, 0.68: midCount and midFrameCount both reach 3, so the 0.68 frame is
     * recognized and both streaks restart.
     */
    private float recognizeFrame() {
        int w = getAlignWidth();
        int h = getAlignHeight();
            // The pair holds the scale as first and the image bytes as second; FrameScore derives
            // the score from both.
            Pair align = recognizer.getAlignCardImage();
            float scale = (float) align.first;
            FrameScore score = new FrameScore();
            score.setScale(scale);
            score.setImage((byte[]) align.second);
            float value = score.getScore();
            found = false;
            lowFrameCount++;
            midFrameCount++;

        DebugUtil.log("当前帧", "当前帧分数: "+value);
        // A high score returns before midCount or lowCount is updated for this frame.
        if (value >= BankCardRecognizer.highThreshold) {
                //高于阈值，直接上传
                found = true;
                resultFrame = score.getImage();
                reportResult(resultFrame, 0, w, h);
                //上传完之后所有缓存的帧清空，重新判断
                resetMidFrames();
                resetLowFrames();
            System.out.println("识别返回分数为："+value);
                return value;
            }
            if (value >= BankCardRecognizer.midThreshold) {
                //中可信度分数
                //中可信度分数计数加1
                midCount++;
                //保存中可信度帧的最高分
                if (value > midBestScore) {
                    midBestFrame = score.getImage();
                    midBestScore = score.getScore();
                }
            }

            if (value >= BankCardRecognizer.lowThreshold) {
                //低可信度分数
                //低可信度分数计数加1
                lowCount++;
                //保存低可信度帧的最高分
                if (value > lowBestScore) {
                    lowBestFrame = score.getImage();
                    lowBestScore = score.getScore();
                }
            }

            // Example: 0.55 counts toward the low streak but ends the mid streak.
            if ((value > BankCardRecognizer.lowThreshold) && (value < BankCardRecognizer.midThreshold)) {
                //介于低、中阈值之间，中可信度计数重新开始
                resetMidFrames();
            }
            if (value < BankCardRecognizer.lowThreshold) {
                //低于低阈值，中、低可信度计数都重新开始
                resetMidFrames();
                resetLowFrames();
            }
            DebugUtil.log("当前帧", "midcount "+midCount+"  lowcount  "+lowCount);
            DebugUtil.log("当前帧", "获得的最大mid分数: "+midBestScore+"       获得的最大low分数: "+lowBestScore);
            // If both streaks complete on the same frame, the low block runs second, so the low
            // streak's best frame is the one recognized.
            if (midCount == midFrameCount && midCount == BankCardRecognizer.midFrameLimit) {
                //连续3帧都不低于中置信度阈值，取其中最高分的帧上传
                found = true;
                resultFrame = midBestFrame;
                resultScore = midBestScore;
            }
            if (lowCount == lowFrameCount && lowCount == BankCardRecognizer.lowFrameLimit) {
                //连续8帧都不低于低置信度阈值，取其中最高分的帧上传
                found = true;
                resultFrame = lowBestFrame;
                resultScore = lowBestScore;
            }

            if (found) {
                DebugUtil.log("当前帧", "识别返回分数为："+lowBestScore);
                reportResult(resultFrame, 0, w, h);
                resetMidFrames();
                resetLowFrames();
                return resultScore;
            }
            // Catches frames that raised a frame counter without qualifying. Example: a score of
            // exactly 0.5 raises lowCount but is skipped by the strict check above, so midCount
            // trails midFrameCount and the mid streak restarts here.
            if (midCount != midFrameCount) {
                resetMidFrames();
            }
            if (lowCount != lowFrameCount) {
                resetLowFrames();
            }
            return value;
    }

    /**
     * Resets the frame index, sets running and discards any stale pending frame. A thread is
     * created only when none exists, so calling this again reuses the current worker.
     */
    private int startWorker() {
        frameIndex = 0;
        running = true;
        pendingFrame = null;
        if (worker == null) {
            worker = new Thread(new FrameWorker());
            worker.start();
        }
        return 0;
    }

    /**
     * Clears running and waits for the worker loop to notice it and exit. worker is nulled only
     * after a successful join, so a later startWorker creates a fresh thread.
     */
    private int stopWorker() {
        running = false;
        if (worker != null) {
            try {
                worker.join();
                worker = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Polls for a pending frame about every millisecond, at the lowest thread priority, until
     * running is cleared.
     */
    private class FrameWorker implements Runnable {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            LogUtil.log("Thread", "----start");
            while (running) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {

                }

                // Taking the frame and clearing pendingFrame under the lock keeps queueFrame from
                // swapping the frame or its geometry fields mid-processing.
                if (!frameLock.isLocked() && pendingFrame != null) {
                    frameLock.lock();
                    byte[] frame = pendingFrame;
                    pendingFrame = null;
                    frameIndex++;
                    LogUtil.log("识别序号", "index = " + frameIndex);
                    try {
                        processFrame(frame);
                    } catch (Exception e) {
                        LogUtil.log("processVideoFrame", "异常:" + e.getMessage());
                    } finally {
                        frameLock.unlock();
                        System.gc();
                    }
                }
            }
            LogUtil.log("Thread", "----stop");
        }
    }
    /**
     * Runs full recognition on a chosen frame at the aligned width and height. Through the
     * callback it reports filled card info with size and image bytes on result 0, and null
     * otherwise; without a callback nothing runs. The local cardInfo is a new object, separate
     * from the field used for edge detection.
     */
    private void reportResult(byte[] frame, float score, int w, int h) {
        if (callback != null) {
            //通知回调正在识别
            callback.BankCardRecognizing();

            BankCardInfo cardInfo = new BankCardInfo();
            int result = -1;
            result = recognizer.doBankCardRecog(handle, 1, frame, w, h, 1, cardInfo);
            DebugUtil.log("帧数判断", "识别结果 " + result+"  所选分数"+ score);
            if (result == 0 && callback != null) {
                cardInfo.setWidth(w);
                cardInfo.setHeight(h);
                cardInfo.setJpgdata(frame);
                callback.BankCardData(cardInfo);
            } else if (result != 0 && callback != null) {
                callback.BankCardData(null);
            }
        }
    }

    /**
     * Double-checked creation. The context is not used: the constructor ignores it.
     */
    public static  BankCardRecognizer getInstance(Context context){
        if(instance == null){
            synchronized (BankCardRecognizer.class){
                if(instance == null){
                    instance = new BankCardRecognizer(context);
                }
            }
        }

        float low = lowThreshold;
        float mid = midThreshold;
        float high = highThreshold;
        if (java.lang.Math.abs(lowThreshold - low) > 0.01
                || java.lang.Math.abs(midThreshold - mid) > 0.01
                || java.lang.Math.abs(highThreshold - high) > 0.01) {
            LogUtil.log("阈值", String.format(Locale.CHINA, "%.2f - % .2f - %.2f", lowThreshold, midThreshold, highThreshold));
        }

        return  instance;
    }

    /**
     * Runs on the worker thread for each frame taken. It counts frames per minute, lazily creates
     * the shared card info and score maps, optionally crops, detects edges with the geometry
     * stored by queueFrame, and recognizes only when all four edges are found.
     */
    private void processFrame(byte[] frame) {

        if (0 == fpsStartTime) {
            fpsStartTime = System.currentTimeMillis();
        }
        else {
            // After a window of 60 000 ms the count is logged and both values reset, so the next
            // call starts a new window.
            if (System.currentTimeMillis() - fpsStartTime >= 60 * 1000) {
                LogUtil.log("帧率----", frameCounter + " 帧/分");
                //重置
                fpsStartTime = 0;
                frameCounter = 0;
            }
        }
        frameCounter++;

        if (cardInfo == null) {
            cardInfo = new BankCardInfo();
        }

        if (highScoreFrames == null) {
            highScoreFrames = new TreeMap<>();
        }

        if (lowScoreFrames == null) {
            lowScoreFrames = new TreeMap<>();
        }
        byte[] realFrame = frame;
        // Cropping applies only for crop type 1 with a portrait frame; FileUtil.crop receives the
        // height before the width.
        if (cropFlag == 1) {
            if (srcHeight > srcWidth) {
                realFrame = FileUtil.crop(frame, srcHeight, srcWidth);
            }
        }

        int detectStart = detectEdges(realFrame, srcWidth, srcHeight, edgeLeft, edgeTop, edgeRight, edgeBottom, edgeParam);


        // detectEdges zeroes the four edge flags before the native call, so a 1 on each one
        // reflects this frame only.
        if (detectStart == 0 && cardInfo.getLeft() == 1 &&
                cardInfo.getTop() == 1 &&
                cardInfo.getRight() == 1 &&
                cardInfo.getBottom() == 1
                ) {
            recognizeFrame();
        }
    }

    /**
     * Only the counters and the best score are cleared. The stored best frame stays, but the next
     * qualifying frame replaces it because any score of at least 0.5 beats 0.
     */
    private void resetLowFrames() {
        lowFrameCount = 0;
        lowCount = 0;
        lowBestScore = 0;
    }

    private void resetMidFrames() {
            midFrameCount = 0;
            midCount = 0;
            midBestScore = 0;
    }

    public void setCallback(BankCardCallback cb) {
        callback = cb;
    }

    /**
     * Checks that every model file is present under the app's files directory and extracts the
     * bundled zip when any is missing, then creates the native handle and recognizer. Returns -1
     * if extraction fails; otherwise it returns the handle.
     */
    public int init(Context context, String abiName) {
        initCountA = 0;
        initCountB = 0;
        LogUtil.log("CardFront version = ", getFrontVersion() + "");
        //拷贝model目录到存储空间
        boolean checked = true;
        String destDir = context.getFilesDir().getAbsolutePath();
        DebugUtil.print("path", destDir);

        File dstFullDir = new File(destDir + File.separator + modelDirName);
        if (!dstFullDir.exists()) {
            dstFullDir.mkdirs();
        }

        for (String name : modelFiles) {
            if (!FileUtil.exists(dstFullDir + File.separator + name)) {
                checked = false;
                break;
            }
        }

        if (!checked) {
            //如果model目录内容不完整或者不存在，需要重新拷贝
            try {
                FileUtil.copyAsset(context, modelZipName, destDir + File.separator + modelZipName);
                FileUtil.unzip(destDir + File.separator + modelZipName, destDir);
                checked = true;
            } catch (Exception e) {
                checked = false;
            }
        }

        if (!checked) return -1;


        handle = recognizer.createCardHandle(context, abiName);

        recognizer.createBankCardRecog(context, dstFullDir.getAbsolutePath(), abiName);

        if(handle == 0){
            startWorker();
        }
        return handle;
    }

    /**
     * Stopping the worker first means no frame is mid-processing while the callback and score maps
     * are cleared.
     */
    public int release() {
        //先停工作线程
        stopWorker();

        callback = null;
        highScoreFrames = null;
        lowScoreFrames = null;

        return 0;
    }

    public int destroy() {
        initCountA = 0;
        initCountB = 0;
        //先停工作线程
        release();

        return recognizer.destroyBankCardRecog(handle);
    }

    /**
     * Writes edge flags into the shared cardInfo field and passes it to the callback on every
     * detection. Returns -8, without calling native code, when the handle is negative.
     */
    public int detectEdges(byte[] data, int width, int height, int left, int top, int right, int bottom, int nOrientation) {

        int result = -8;
        if(handle >= 0){
            cardInfo.setLeft(0);
            cardInfo.setTop(0);
            cardInfo.setRight(0);
            cardInfo.setBottom(0);
            result = recognizer.detectCardEdges(handle, data, width, height, left, top, right, bottom, nOrientation, cardInfo, 2);
            if (callback != null) {
                callback.BankCardInfo(cardInfo);
            }
        }
        return result;
    }

    public int getAlignHeight() {
        return recognizer.getAlignImageHeight(handle);
    }

    public int getAlignWidth() {
        return recognizer.getAlignImageWidth(handle);
    }

    public String getRecogVersion(){
        return BankCardRecog.getCardRecogVersion();
    }

    public String getFrontVersion(){
        return recognizer.getCardFrontVersion();
    }




    /**
     * Hands a preview frame and its geometry to the worker. Frames are ignored when null or when
     * the worker is not running. They are dropped while the lock is held, which covers the whole
     * time a previous frame is being processed.
     */
    public void queueFrame(byte[] frame,
                           int width,
                           int height,
                           int left,
                           int top,
                           int right,
                           int bottom,
                           int orientation,
                           int cropType) {
        if (frame == null || !running) {
            return;
        }
        if (frameLock.isLocked()) {
            //当前的帧被丢弃
            return;
        }
        frameLock.lock();
        try {

            pendingFrame = frame;
            cropFlag = cropType;
            srcWidth = width;
            srcHeight = height;
            edgeLeft = left;
            edgeTop = top;
            edgeRight = right;
            edgeBottom = bottom;
            edgeParam = orientation;

        } catch (Exception e) {


        } finally {
            frameLock.unlock();
        }
    }
}
