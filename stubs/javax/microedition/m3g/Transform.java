/*
 * Stand-in for the M3G renderer (JSR 184), which has no served implementation. Transform does the
 * real 4x4 matrix math (row-major, translation in elements 3, 7 and 11), since the game reads
 * positions back from it.
 */
package javax.microedition.m3g;

public class Transform {
    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    public void set(Transform t) {
        System.arraycopy(t.m, 0, m, 0, 16);
    }

    public void set(float[] matrix) {
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[] {1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
    }

    public void postScale(float sx, float sy, float sz) {
        postMultiply(new float[] {sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1});
    }

    /** Rotation by angle degrees about the axis (ax, ay, az), counter-clockwise about the axis. */
    public void postRotate(float angle, float ax, float ay, float az) {
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (angle == 0.0f || len == 0.0f) {
            return;
        }
        ax /= len;
        ay /= len;
        az /= len;
        double rad = Math.toRadians(angle);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float t = 1.0f - c;
        postMultiply(new float[] {
            t * ax * ax + c, t * ax * ay - s * az, t * ax * az + s * ay, 0,
            t * ax * ay + s * az, t * ay * ay + c, t * ay * az - s * ax, 0,
            t * ax * az - s * ay, t * ay * az + s * ax, t * az * az + c, 0,
            0, 0, 0, 1});
    }

    private void postMultiply(float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * b[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }
}
