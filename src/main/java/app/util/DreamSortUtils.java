/*
 * Reorders DreamTb lists to follow a comma-separated list of uuids. indexOfUuid gives each uuid's
 * position, and compareByUuid subtracts two positions, which sortByUuidOrder uses as its
 * comparator.
 */
package app.util;

import android.text.TextUtils;

import com.rallarex.okrandroid.db.tb.DreamTb;

import java.util.Collections;
import java.util.List;

public class DreamSortUtils {
    public static int indexOfUuid(String[] orderedUuids, String uuid) {
        if (orderedUuids == null) {
            return 0;
        }
        for (int i = 0; i < orderedUuids.length; i++) {
            if (TextUtils.equals(orderedUuids[i], uuid)) {
                return i;
            }
        }
        // An unknown uuid gets MAX_VALUE, so it sorts after every listed one. The subtraction
        // cannot overflow, since positions are never negative.
        return Integer.MAX_VALUE;
    }


    public static void sortByUuidOrder(List<DreamTb> list, String dreammapData) {
        if (TextUtils.isEmpty(dreammapData)) {
            return ;
        }
        if (list == null) {
            return ;
        }

        final String[] orderUuids = dreammapData.split(",");
        // The sort is stable, so unlisted items keep their relative order. For example, order
        // "b,a" on [a, c, b] gives [b, a, c].
        Collections.sort(list, (DreamTb firstNode,
                                DreamTb secondNode) -> compareByUuid(orderUuids, firstNode, secondNode));

    }


    public static int compareByUuid(String[] orderedUuids, DreamTb firstNode,
                                     DreamTb secondNode) {
        return indexOfUuid(orderedUuids, firstNode.getUuid()) - indexOfUuid(orderedUuids, secondNode.getUuid());
    }
}
