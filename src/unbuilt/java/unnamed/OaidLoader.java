/*
 * Gives the device OAID to a listener. It answers at once when DeviceInfo already holds a
 * non-empty value, and otherwise fetches it through OaidFetcher and delivers the result on the UI
 * thread.
 */
package unnamed;

import com.lorretec.basis.fore.linser.OaidListener;
import com.lorretec.utils.PlateStringUtils;
import com.lorretec.utils.PlateThreadUtils;

public class OaidLoader {
    public static void loadOaid(OaidListener listener) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (PlateStringUtils.isEmpty(deviceInfo.getOaid())) {
            new OaidFetcher(new OaidFetcher.Callback() {
                @Override
                public void onFetched(final String oaid, boolean limitTrack, boolean success) {
                    // Storing the value, reporting a failure and calling the listener all happen
                    // on the UI thread.
                    PlateThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PlateStringUtils.isNotEmpty(oaid)) {
                                DeviceInfo.getInstance().setOaid(oaid);
                            } else {
                                // 获取oaid失败
                                ReportManager.reportEventSimple("90");
                            }
                            if (listener != null) {
                                // A null OAID reaches the listener as an empty string, so the
                                // listener is called even when the fetch fails.
                                listener.onResult(oaid == null ? "" : oaid);
                            }
                        }
                    });
                }
            }).fetch(AppContext.context);
        } else {
            if (listener != null) {
                listener.onResult(deviceInfo.getOaid());
            }
        }
    }
}
