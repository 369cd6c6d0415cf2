package unnamed;

import android.graphics.Path;

/**
 * A tree node that also exposes an android.graphics Path.
 */
public interface PathProvider extends TreeNode{
   /**
    * Return the underlying path from this object
    * @return the path
    */
   Path getPath();

}
