/*
 * Point keyframe that copies another keyframe's values, interpolator and frame range, keeps that
 * keyframe for its two path control points, and builds a Path from start to end when constructed;
 * updatePath rebuilds it.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

public class PathKeyframe extends Keyframe<PointF> {
    @Nullable
    public Path path;
    public final Keyframe<PointF> endKeyframe;

    public PathKeyframe(Composition composition, Keyframe<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.startFrame, keyframe.endFrame);
        endKeyframe = keyframe;
        updatePath();
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    public void updatePath() {
        final boolean zeroLengthPath =
                endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y);

        // When there is no end value, or start equals end, no Path is built, so path stays null or
        // keeps its earlier value; getPath callers must handle null.
        if (endValue == null || zeroLengthPath) {
            return;
        }

        path =
                PathFactory.createPath(startValue, endValue, endKeyframe.pathCp1, endKeyframe.pathCp2);
    }
}
