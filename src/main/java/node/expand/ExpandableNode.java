package node.expand;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A calendar group row: its calendars are the children. level 1 marks the default group, which
 * stays last; index 1 means the group is saved as expanded.
 */
public class ExpandableNode extends BaseExpandNode {

    private String name;
    private int level;
    private int index;
    private List<BaseNode> children;

    @Override
    public List<BaseNode> getChildNode() {
        return children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<BaseNode> getChildren() {
        return children;
    }

    public void setChildren(List<BaseNode> children) {
        this.children = children;
    }
}
