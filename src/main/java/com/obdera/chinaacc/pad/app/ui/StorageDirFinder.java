/*
 * Searches the filesystem from the root, down to a limited depth, for readable and writable
 * directories whose names contain no dot. It keeps those in which a test file can be created, then
 * reduces each to its top-level ancestor path, or to its second-level path when the top level
 * cannot be written. The results are returned as unique path strings. The static cachedDirs list
 * carries the search results from collectDirs to findWritableDirs.
 */
package com.obdera.chinaacc.pad.app.ui;

import java.io.File;
import java.util.ArrayList;

public class StorageDirFinder {
    /**
     * Filled by collectDirs during a scan and emptied again afterwards.
     */
    public static ArrayList<File> cachedDirs;

    public static ArrayList<String> findWritableDirs() {
        ArrayList<File> dirs = new ArrayList<File>();
        ArrayList<String> result = new ArrayList<String>();
        // collectDirs appends to this list without creating it, so it must be reset before the
        // scan.
        cachedDirs = new ArrayList<File>();
        File root = new File("/");
        // 搜索的目录深度
        int depth = 3;
        collectDirs(root, depth);
        for (File file : cachedDirs) {
            // 跳过不可写的目录
            if (!isPathWritable(file.getAbsolutePath() + "/test")) {
                continue;
            }
            dirs.add(file);
        }
        for (File file : dirs) {
            String curFileName = file.getAbsolutePath();
            // For "/storage/emulated/0" this gives 9, one past the second slash. A top-level path
            // such as "/data" has no second slash, so it gives -1 and is skipped.
            int index = indexOfNth(curFileName, "/", 2);
            if (index > 0) {
                // index minus 1 drops the slash: 9 gives "/storage".
                String parent = file.getAbsolutePath().substring(0, index - 1);
                if (!result.contains(parent)) {
                    // The top-level parent must report canWrite and also accept a test file.
                    if (new File(parent).canWrite() && isPathWritable(parent + "/test")) {
                        result.add(parent);
                    } else {
                        // Fallback to the second-level path: for "/storage/emulated/0", index2 is
                        // 18, and substring(0, 17) gives "/storage/emulated".
                        int index2 = indexOfNth(curFileName, "/", 3);
                        if (index != index2 && index2 > 0) {
                            parent = file.getAbsolutePath().substring(0, index2 - 1);
                            if (!result.contains(parent) && new File(parent).canWrite()
                                    && isPathWritable(parent + "/test")) {
                                result.add(parent);
                            }
                        }
                    }
                    System.out.println(parent);
                }
            }
        }
        // The list is emptied so the scanned File objects are not kept after the call.
        cachedDirs = new ArrayList<File>();
        System.out.println(result);
        return result;
    }

    /**
     * Returns the position just after the nth occurrence of value, or -1 once a search finds no
     * further occurrence. For "/a/b" with nth 2 it returns 3.
     */
    private static int indexOfNth(String str, String value, int nth) {
        int offset = 0;
        while (offset < str.length()) {
            if (nth > 0) {
                offset = str.indexOf(value, offset);
                if (offset == -1) {
                    return -1;
                } else {
                    nth--;
                    offset++;
                }
            } else {
                break;
            }
        }
        return offset;
    }

    // 将可读写且名称不含点的目录保存到cachedDirs变量
    public static void collectDirs(File directory, int depth) {
        // With depth 3 from the root, children are tested at levels 1, 3 and 5 below the root. A
        // child that fails is not descended into directly; each of its own entries is passed in
        // instead, and only the entries' children are tested.
        depth--;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File childDir : files) {
                if (childDir.isDirectory()) {
                    // A directory that qualifies is added and not searched further, so nothing
                    // under it is added.
                    if (!childDir.getName().contains(".") && childDir.canRead() && childDir.canWrite()) {
                        cachedDirs.add(childDir);
                    } else {
                        if (depth > 0) {
                            // listFiles returns null for an unreadable directory, which is then
                            // skipped.
                            if (childDir.listFiles() == null) {
                                continue;
                            }
                            File[] fs = childDir.listFiles();
                            for (File childDirChild : fs) {
                                collectDirs(childDirChild, depth);
                            }
                        }
                    }
                }
            }
        }
    }

    // 测试目录是否可写
    public static boolean isPathWritable(String path) {
        // Returns true only when nothing exists at path and createNewFile succeeds. An existing
        // entry named "test" makes the directory count as not writable.
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    boolean result = file.createNewFile();
                    // The probe file is deleted right away, so a check leaves no file behind.
                    file.delete();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
