// Rewrites the android.support names in compiled library classes to their androidx / material names, as the
// Android Gradle plugin's jetifier does, for libraries published against the old support library
// (SmartRefreshLayout 2.0.5). Run by prepare.sh: java tools/Jetify.java <dir of .class files>...
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Jetify {
    /**
     * Entries apply in this order through String.replace on every occurrence, so a single class
     * must come before the broader prefix of its package: "android/support/v4/view/ViewPager"
     * first becomes "androidx/viewpager/widget/ViewPager", which the later
     * "android/support/v4/view/" entry no longer matches; swapped, it would end as
     * "androidx/core/view/ViewPager".
     */
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            List<Path> classes;
            // The walk is gathered into a list and its stream closed before any file is rewritten,
            // so no directory is still being read while files in it are written.
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path p : classes) rewrite(p);
        }
    }

    /** Only the constant pool's UTF-8 entries change; their indexes stay, so the rest of the file is copied. */
    static void rewrite(Path p) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong()); // magic and version
        // The pool count is one more than the number of slots, which are numbered from 1, so i
        // runs from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as a
                    // class file, so the length prefix is redone to fit:
                    // "android/support/annotation/" (27 bytes) is written as
                    // "androidx/annotation/" (20 bytes).
                    String s = in.readUTF(), t = s;
                    for (String[] name : NAMES) t = t.replace(name[0], name[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                // Long and double constants fill two pool slots, so i skips the second one to keep
                // the loop in step with the indexes.
                case 5: case 6: out.write(in.readNBytes(8)); i++; break;
                // Other tags have fixed sizes: four bytes for an int, a float or two indexes, two
                // for a single index, three for a method handle's kind and index; an unknown tag
                // stops the run, as the rest of the pool could not be read in step.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.write(in.readNBytes(4)); break;
                case 7: case 8: case 16: case 19: case 20: out.write(in.readNBytes(2)); break;
                case 15: out.write(in.readNBytes(3)); break;
                default: throw new IOException("unknown constant tag " + tag + " in " + p);
            }
        }
        // A class with no renamed string keeps its file on disk as it was, and the bytes after its
        // pool are never read.
        if (!changed) return;
        out.write(in.readAllBytes());
        Files.write(p, bytes.toByteArray());
    }
}
