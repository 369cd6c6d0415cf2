/*
 * Integer keyframe animation built from a keyframe list or through the superclass's int
 * constructor; createValue wraps the inherited valueCallback in an IntegerValueCallback.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation() {
        super(100);
    }

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseAnimation<Integer, Integer> createValue() {
        return new IntegerValueCallback(valueCallback);
    }
}
