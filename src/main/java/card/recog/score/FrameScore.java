/*
 * Holds an aligned card image and its alignment scale, which are set separately; getScore combines
 * the two into the score.
 */
package card.recog.score;

/**
 * 对齐后的卡片图（亮度）打分：清晰度（相邻像素平均差）乘以对齐比例，取值 0..1
 */
public class FrameScore {
    private float scale;
    private byte[] image;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }

    public float getScore() {
        // Fewer than two bytes have no neighbouring difference, so the score is 0.
        if (image == null || image.length < 2) return 0;
        long sum = 0;
        for (int i = 1; i < image.length; i++) sum += Math.abs((image[i] & 0xff) - (image[i - 1] & 0xff));
        // The mean absolute difference is divided by 64, capped at 1, then multiplied by scale.
        // For example, a mean of 32 with scale 0.9 gives 0.5*0.9 = 0.45.
        return Math.min(1f, sum / (float) (image.length - 1) / 64f) * scale;
    }
}
