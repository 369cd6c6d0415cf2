/*
 * Contract for named nodes that turn a list of children into a result list.
 */
package unnamed;

import java.util.List;

public interface TreeNode {
  String getName();

  void resolveChildren(List<TreeNode> children, List<TreeNode> result);
}
