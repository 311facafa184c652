package github.saukiya.sxattribute.api;

import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for SX-Attribute's API: attribute lines by source class and entity.
 */
public class SXAPI {
    private final Map<String, SXAttributeData> data = new HashMap<>();

    /**
     * Lines are kept unparsed here, unlike SX-Attribute, which reads them into attribute values.
     */
    public SXAttributeData loadListData(List<String> list) {
        return new SXAttributeData(list);
    }

    public void setEntityAPIData(Class<?> source, UUID uuid, SXAttributeData attributeData) {
        data.put(source.getName() + "/" + uuid, attributeData);
    }

    public void removeEntityAPIData(Class<?> source, UUID uuid) {
        data.remove(source.getName() + "/" + uuid);
    }

    public SXAttributeData getEntityAPIData(Class<?> source, UUID uuid) {
        return data.get(source.getName() + "/" + uuid);
    }
}
