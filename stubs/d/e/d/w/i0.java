// Stand-in for Firebase Cloud Messaging (RemoteMessage): a push message; a() is its data map.
package d.e.d.w;

import java.util.Map;

public class i0 {
    private final Map<String, String> data;

    public i0(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> a() {
        return data;
    }
}
