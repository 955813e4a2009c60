/*
 * Reads the default page size preference ("DefaultPageSize", with "A4" when unset) and maps six
 * page-size ids to their string resources. The value is read once per construction into both the
 * instance field and the static cachedPageSize. A preference change is therefore seen only by a
 * new instance.
 */
package app.pdf.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import java.util.HashMap;

public class PageSizePrefs {
	public final String pageSize;
	public final Context context;
	public final SharedPreferences prefs;
	public final HashMap<Integer, Integer> pageSizeMap;

	public PageSizePrefs(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		pageSize = prefs.getString("DefaultPageSize", "A4");
		cachedPageSize = prefs.getString("DefaultPageSize", "A4");
		pageSizeMap = new HashMap<>();
		pageSizeMap.put(R.id.page_size_default, R.string.a4);
		pageSizeMap.put(R.id.page_size_legal, R.string.legal);
		pageSizeMap.put(R.id.page_size_executive, R.string.executive);
		pageSizeMap.put(R.id.page_size_ledger, R.string.ledger);
		pageSizeMap.put(R.id.page_size_tabloid, R.string.tabloid);
		pageSizeMap.put(R.id.page_size_letter, R.string.letter);
	}

	/**
	 * Shared by all instances and overwritten by every constructor call.
	 */
	public static String cachedPageSize;
}
