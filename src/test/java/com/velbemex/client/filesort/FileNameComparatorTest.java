/*
 * Checks the order FileNameComparator gives an archive's entries: the directory first, then names
 * compared case-insensitively, with digit runs compared by value.
 */
package com.velbemex.client.filesort;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order in which the zip preview lists an archive's entries. */
@RunWith(RobolectricTestRunner.class)
public class FileNameComparatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void directoriesFirstThenNamesInNaturalOrder() throws Exception {
        // Only "zeta" is a folder. It sorts first although z would come last by name.
        folder.newFolder("zeta");
        for (String name : new String[] {"file10.txt", "File9.txt", "file009.txt", "_notes", "2.doc"}) {
            folder.newFile(name);
        }
        // listFiles gives no fixed order, so the comparator alone must decide the expected list.
        List<File> files = new ArrayList<>(Arrays.asList(folder.getRoot().listFiles()));
        Collections.sort(files, new FileNameComparator());

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        // file009 and File9 hold the same number, and the zero-padded one comes first. Both come
        // before file10 because 9 < 10 by value, not by characters.
        assertEquals(Arrays.asList("zeta", "2.doc", "_notes", "file009.txt", "File9.txt", "file10.txt"), names);
    }
}
