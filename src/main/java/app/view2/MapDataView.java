package app.view2;

import java.util.Map;

/**
 * Does not extend BaseView; the maps use String keys with any value type.
 */
public interface MapDataView {
    /**
     * Show the initial call return information
     *
     * @param data  response<br/>
     * @param isUpdateMapNumber  isUpdateMapNumber<br/>
     */
    void showMapData(Map<String, Object> data, boolean isUpdateMapNumber);

    /**
     * Show data update calls back information
     *
     * @param data  response<br/>
     */
    void showMapUpdate(Map<String, Object> data);
}
