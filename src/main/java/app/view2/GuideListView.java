package app.view2;

import java.util.Map;

/**
 * 获取引导页列表
 */

public interface GuideListView {
    void getGuideList(Map<String, ? extends Object> map, boolean isRefresh);

    final class DefaultImpls {
        /**
         * Calls getGuideList, passing false for isRefresh when bit 2 of the mask is set.
         */
        public static void getGuideListWithDefaults(GuideListView view, Map map, boolean isRefresh, int mask, Object superCall) {
            // Any non-null superCall is rejected, so only direct calls work.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGuideList");
            }
            // Only bit 2 matters. Mask 2 or 3 always passes false; mask 0 or 1 passes isRefresh as
            // given.
            view.getGuideList(map, (mask & 2) != 0 ? false : isRefresh);
        }
    }
}
