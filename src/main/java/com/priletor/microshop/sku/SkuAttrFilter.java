/*
 * Works out which attribute values of a product can no longer be picked, given the values already
 * selected and each SKU's attribute map and stock. filterUnavailableAttrValues turns the selection
 * into a map from key id to value id. getValidCombinations pairs that map with every distinct
 * single attribute taken from the SKUs and keeps each pair for which hasAvailableSku finds an
 * in-stock SKU. Every value of attrKeys that matches none of the kept attributes is returned. All
 * methods are static and keep no state.
 */
package com.priletor.microshop.sku;

import com.priletor.microshop.model.AttrKeysBean;
import com.priletor.microshop.model.SkuArrayBean;
import com.calravo.core.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SkuAttrFilter {


    /**
     * 过滤无效的属性值
     *
     * @param attrValues 已选择的属性值
     * @param attrKeys   所有属性key及对应的value
     * @param skuList    skuList
     * @return 返回无效的属性值
     */
    public static List<AttrKeysBean.AttrValuesBean> filterUnavailableAttrValues(List<AttrKeysBean.AttrValuesBean> attrValues, List<AttrKeysBean> attrKeys, List<SkuArrayBean> skuList) {
        List<AttrKeysBean.AttrValuesBean> unavailableAttrValues = new ArrayList<>();

        Map<String, String> selectedAttrMap = new HashMap<>();
        // A later selected value with the same key id overwrites an earlier one. With no selection
        // the map is empty, and a value counts as available whenever some in-stock SKU carries it.
        for (AttrKeysBean.AttrValuesBean attrVaule : attrValues) {
            selectedAttrMap.put(attrVaule.getAttKey().getId(), attrVaule.getId());
        }

        List<Map<String, String>> availableAttrs = getValidCombinations(selectedAttrMap, skuList);
        // Example: the selection is color=red, and the SKUs are {red,S} with stock 1 and {blue,M}
        // with stock 0. The result holds color blue, because its only SKU has no stock, and size
        // M, because no in-stock SKU has red with M. A value that no SKU carries at all is
        // returned too.
        for (AttrKeysBean attrKey : attrKeys) {
            for (AttrKeysBean.AttrValuesBean attrValue : attrKey.getAttr_values()) {
                boolean isAvailable = false;
                for (Map<String, String> attrs : availableAttrs) {
                    if (attrs.containsKey(attrKey.getId()) && attrs.get(attrKey.getId()).equals(attrValue.getId())) {
                        isAvailable = true;
                        break;
                    }
                }
                if (!isAvailable) {
                    unavailableAttrValues.add(attrValue);
                }
            }
        }

        return unavailableAttrValues;
    }

    /**
     * 合法的属性组合列表
     */
    private static List<Map<String, String>> getValidCombinations(Map<String, String> selectedAttrMap, List<SkuArrayBean> skuList) {
        List<Map<String, String>> validCombinations = new ArrayList<>();

        List<Map<String, String>> allAttrList = getSingleAttrMaps(skuList);

        for (Map<String, String> attrMap : allAttrList) {
            for (Map.Entry<String, String> entry : attrMap.entrySet()) {
                Map<String, String> targetSelectedMap = new HashMap<>();
                // When the attribute's key is already selected, its value replaces the selected
                // one, so values of the same key are tested only against the other selections.
                // Otherwise the attribute is added on top of the whole selection.
                if (selectedAttrMap.containsKey(entry.getKey())) {
                    targetSelectedMap.putAll(selectedAttrMap);
                    if (!Objects.equals(selectedAttrMap.get(entry.getKey()), entry.getValue())) {
                        targetSelectedMap.put(entry.getKey(), entry.getValue());
                    }
                } else {
                    targetSelectedMap.putAll(selectedAttrMap);
                    targetSelectedMap.put(entry.getKey(), entry.getValue());
                }

                if (hasAvailableSku(targetSelectedMap, skuList)) {
                    // Each map from getSingleAttrMaps holds one entry, so the inner loop runs once
                    // and a map is added at most once.
                    validCombinations.add(attrMap);
                }

            }

        }

        return validCombinations;
    }

    /**
     * 是否有可用的sku
     */
    private static boolean hasAvailableSku(Map<String, String> attrMap, List<SkuArrayBean> skuList) {
        for (SkuArrayBean sku : skuList) {
            // SKUs whose stock converts to 0 or less are skipped before any attribute is compared.
            if (StringUtils.toInt(sku.getStock()) > 0) {
                boolean isExist = true;
                for (Map.Entry<String, String> entry : attrMap.entrySet()) {
                    // A SKU matches only if it has every key of attrMap with an equal value. Extra
                    // attributes on the SKU are ignored, and an empty attrMap matches any in-stock
                    // SKU.
                    if (!(sku.getAttrs().containsKey(entry.getKey()) &&
                            Objects.equals(sku.getAttrs().get(entry.getKey()), entry.getValue()))) {
                        isExist = false;
                        break;
                    }
                }
                if (isExist) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 提取所有单个属性的map
     */
    private static List<Map<String, String>> getSingleAttrMaps(List<SkuArrayBean> skuList) {
        List<Map<String, String>> skuAttrs = new ArrayList<>();

        for (SkuArrayBean skuArrayBean : skuList) {
            Set<Map.Entry<String, String>> entries = skuArrayBean.getAttrs().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                Map<String, String> attrMap = new HashMap<>();
                attrMap.put(entry.getKey(), entry.getValue());
                //去重
                if (!skuAttrs.contains(attrMap)) {
                    skuAttrs.add(attrMap);
                }
            }

        }

        return skuAttrs;
    }
}
