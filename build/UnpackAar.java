/*
 * Copies the class files out of the classes.jar inside each .aar in the folder given as the first
 * argument into the folder given as the second. Each .aar is opened as a zip, its classes.jar
 * entry is read as a nested zip stream, and that stream's entries are written under the output
 * folder. Entries from later .aar files overwrite files of the same name.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Build step: unpacks the classes.jar of every .aar in a folder into a class folder. */
public class UnpackAar {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        // The output folder is created even when the .aar folder is missing, so later steps always
        // find it.
        Files.createDirectories(out);
        if (!Files.isDirectory(aars)) {
            return;
        }
        try (var files = Files.list(aars)) {
            for (Path aar : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".aar"))::iterator) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    // An .aar without a classes.jar is skipped.
                    ZipEntry classes = zip.getEntry("classes.jar");
                    if (classes == null) {
                        continue;
                    }
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                            // Normalizing folds "../" parts, so an entry that would land outside
                            // out fails the startsWith test.
                            Path target = out.resolve(e.getName()).normalize();
                            if (e.isDirectory() || !target.startsWith(out) || e.getName().startsWith("META-INF/")) {
                                continue;
                            }
                            Files.createDirectories(target.getParent());
                            // Only the current entry is copied, because the zip stream reports end
                            // of input at the end of each entry.
                            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}
