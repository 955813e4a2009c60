/*
 * The test creates empty files in a temporary folder, one of them in a subfolder, and runs
 * scanDirectory directly for each filter type. It then compares the set of titles found.
 */
package app.scan;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ImageScanTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Set<String> scan(int filterType) {
        ImageScanTask task = new ImageScanTask(null, filterType);
        // scanDirectory runs on the test thread, so task.images is complete when it returns.
        task.scanDirectory(folder.getRoot());
        Set<String> names = new TreeSet<>();
        // Titles are bare names, so the file in sub shows as g.png, which proves that subfolders
        // are scanned.
        for (ImageEntry entry : task.images) names.add(entry.getTitle());
        return names;
    }

    @Test
    public void filterTypeKeepsOnlyItsSuffixes() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpeg", "c.png", "d.webp", "e.JPG", "f.pdf", "sub/g.png"}) {
            File file = new File(folder.getRoot(), name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Type 1 keeps jpg and jpeg, type 2 keeps png, and type 3 keeps all four image suffixes.
        // e.JPG never matches, so the suffix check is case-sensitive, and f.pdf is never kept.
        assertEquals(new TreeSet<>(java.util.Arrays.asList("a.jpg", "b.jpeg")), scan(1));
        assertEquals(new TreeSet<>(java.util.Arrays.asList("c.png", "g.png")), scan(2));
        assertEquals(new TreeSet<>(java.util.Arrays.asList("a.jpg", "b.jpeg", "c.png", "d.webp", "g.png")), scan(3));
    }
}
