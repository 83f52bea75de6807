/*
 * Prepares a Robolectric build from AAR libraries using the stock aapt. For each main AAR, main
 * unpacks its class files into target/classes through rename. copyResources writes its filtered,
 * rewritten res/ to target/aar-res/<aar file name>. Its manifest package is collected when its
 * R.txt is not empty. Test-only AARs contribute classes alone. A single aapt run, started only
 * after every AAR is processed, takes the app's resources first and each copied folder after them.
 * aar-res is wiped on each run but the class folders are not, so a class that two AARs share ends
 * up as the later AAR's copy.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The build's Android step, run by Maven before compiling (java tools/AndroidResources.java basedir):
 * unpacks the classes of each AAR that the dependency plugin listed in target/aars.txt into
 * target/classes (test-only AARs from target/test-aars.txt into target/test-classes), copies their
 * resources in a form that Debian's aapt takes, and runs aapt over the app's and the libraries'
 * resources, which writes R into target/generated-sources/r and target/resources.ap_ for Robolectric.
 */
public class AndroidResources {
    /**
     * Given to aapt with -I so that framework resources and android: attributes resolve;
     * copyResources skips resource folders for API levels this file cannot serve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Pre-AndroidX libraries name support classes that now stand under these names. */
    static final String[][] RENAMES = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/media/ExifInterface", "androidx/exifinterface/media/ExifInterface"},
            {"android/support/annotation/", "androidx/annotation/"},
    };
    /**
     * Finds an API-level qualifier in a res folder name: "values-v31" gives 31 and
     * "drawable-hdpi-v4" gives 4, while (-|$) requires the digits to end a qualifier.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        Path libraryRes = target.resolve("aar-res");
        // Starts from an empty aar-res so that no file left by an earlier run sits inside a folder
        // passed with -S.
        deleteTree(libraryRes);
        List<String> aars = list(target.resolve("aars.txt"));
        // aapt takes the first match among -S folders from left to right, so the app's own res,
        // listed here before any library, wins over a library resource of the same name;
        // --auto-add-overlay lets later folders add resources the app lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // Keeps packages in first-seen order and drops a package that two AARs both declare.
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                unpackClasses(zip, target.resolve("classes"));
                Path res = libraryRes.resolve(Paths.get(aar).getFileName().toString());
                if (copyResources(zip, res)) {
                    command.add("-S");
                    command.add(res.toString());
                }
                ZipEntry rTxt = zip.getEntry("R.txt");
                // Only AARs whose R.txt lists resources get a package for --extra-packages; one
                // with an empty or absent R.txt needs no R class of its own.
                if (rTxt != null && rTxt.getSize() != 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, "AndroidManifest.xml"));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        for (String aar : list(target.resolve("test-aars.txt"))) {
            // An AAR already unpacked into target/classes is not copied again into test-classes,
            // and test-only AARs never give resources to aapt.
            if (aars.contains(aar)) continue;
            try (ZipFile zip = new ZipFile(aar)) {
                unpackClasses(zip, target.resolve("test-classes"));
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // aapt writes an R class for each extra package too, holding the same ids as the app's R,
        // so library code that reads its own R sees the merged ids; -m places each R under its
        // package's folders inside -J.
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // inheritIO shows aapt's messages in the caller's output, and a nonzero exit ends main
        // with this exception.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<String> list(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // trim drops the trailing newline, and pieces are split on the platform path separator; a
        // missing file or one holding only blanks gives an empty list.
        for (String s : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static String read(ZipFile zip, String name) throws IOException {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** classes.jar and libs/*.jar of an AAR, class files only. */
    static void unpackClasses(ZipFile zip, Path out) throws IOException {
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
            String name = e.getName();
            // Only classes.jar and jars directly or deeper under libs/ are opened; resources and
            // other entries of the AAR are ignored here.
            if (!name.equals("classes.jar") && !(name.startsWith("libs/") && name.endsWith(".jar"))) continue;
            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                    // module-info classes are left out of the unpacked tree.
                    if (c.isDirectory() || !c.getName().endsWith(".class") || c.getName().contains("module-info")) continue;
                    Path file = out.resolve(c.getName());
                    Files.createDirectories(file.getParent());
                    // Files.write replaces an existing file, so the last AAR that holds a class
                    // decides its content.
                    Files.write(file, rename(jar.readAllBytes()));
                }
            }
        }
    }

    /** Rewrites the UTF-8 entries of a class file's constant pool that name support classes. */
    static byte[] rename(byte[] clazz) throws IOException {
        // Reads bytes as ISO-8859-1 so each byte maps to one char; a class with no
        // "android/support/" anywhere is returned as the same array without being parsed.
        if (!new String(clazz, StandardCharsets.ISO_8859_1).contains("android/support/")) return clazz;
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(clazz));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        // The 8 bytes before the constant-pool count are copied unchanged.
        data.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        data.writeShort(count);
        // Pool indices run from 1 to count - 1, and no entry is added or removed, so every index
        // used later in the class stays valid.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            data.writeByte(tag);
            switch (tag) {
                case 1:
                    // ISO-8859-1 keeps non-ASCII bytes as they are while the ASCII names are
                    // replaced; the length is then recomputed, for instance
                    // "android/support/annotation/NonNull" (34 bytes) becomes
                    // "androidx/annotation/NonNull" (27 bytes).
                    String s = new String(in.readNBytes(in.readUnsignedShort()), StandardCharsets.ISO_8859_1);
                    for (String[] r : RENAMES) s = s.replace(r[0], r[1]);
                    byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
                    data.writeShort(b.length);
                    data.write(b);
                    break;
                case 5: case 6:
                    data.write(in.readNBytes(8));
                    // These tags take two pool slots, so the index advances once more.
                    i++;
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    data.write(in.readNBytes(4));
                    break;
                case 15:
                    data.write(in.readNBytes(3));
                    break;
                default:
                    data.write(in.readNBytes(2));
            }
        }
        // Everything after the pool refers to entries by index, so it is copied as it stands.
        data.write(in.readAllBytes());
        return out.toByteArray();
    }

    /** Copies res/ without folders for API levels above framework-res's 29, rewritten for aapt v1. */
    static boolean copyResources(ZipFile zip, Path out) throws IOException {
        boolean any = false;
        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
            String[] parts = e.getName().split("/");
            if (e.isDirectory() || parts.length != 3 || !parts[0].equals("res")) continue;
            Matcher v = VERSION.matcher(parts[1]);
            // For example "values-v31" is skipped while "values-v21" and "values" are kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            byte[] bytes;
            try (InputStream in = zip.getInputStream(e)) {
                bytes = in.readAllBytes();
            }
            if (parts[2].endsWith(".xml")) {
                String xml = new String(bytes, StandardCharsets.UTF_8);
                if (parts[1].startsWith("values")) {
                    // Turns id tags and percent dimens into item form and strips format from
                    // redeclared android: attrs, for example <id name="a"/> becomes <item
                    // type="id" name="a"/>.
                    xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    // In layouts and other non-values XML, references to ids become declarations,
                    // so an id that no values file defines is created where it is used.
                    xml = xml.replace("\"@id/", "\"@+id/");
                }
                bytes = xml.getBytes(StandardCharsets.UTF_8);
            }
            Path file = out.resolve(parts[1]).resolve(parts[2]);
            Files.createDirectories(file.getParent());
            Files.write(file, bytes);
            // Returns false when the AAR has no res file to copy, so main adds no -S folder for
            // it.
            any = true;
        }
        return any;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> all = Files.walk(dir)) {
            // Reverse ordering puts each path's children before the path itself, so every folder
            // is already empty when it is deleted.
            for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
