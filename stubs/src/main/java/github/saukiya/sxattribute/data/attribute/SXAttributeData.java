package github.saukiya.sxattribute.data.attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SX-Attribute's attribute data: the lines it was loaded from.
 */
public class SXAttributeData {
    private final List<String> lines;

    public SXAttributeData(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    @Override
    public String toString() {
        return lines.toString();
    }
}
