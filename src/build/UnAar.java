// Build helper: copies the classes of each AAR given (its classes.jar) into a class folder,
// because Maven puts no AAR on a class path. Usage: java UnAar.java <classes dir> <aar>...
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class UnAar {
    /**
     * args[0] is the output class folder and every later argument is one AAR.
     */
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            try (ZipFile aar = new ZipFile(args[i])) {
                ZipEntry jar = aar.getEntry("classes.jar");
                // An AAR without classes.jar is skipped rather than failing the run.
                if (jar == null) continue;
                try (ZipInputStream in = new ZipInputStream(aar.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                        Path target = out.resolve(e.getName()).normalize();
                        // Entries whose normalized path lands outside the output folder, such as
                        // ones starting with ../, are skipped.
                        if (!target.startsWith(out)) continue;
                        Files.createDirectories(target.getParent());
                        // Files.copy reads only to the end of the current entry; a class already
                        // written from an earlier AAR is overwritten, so the last AAR given wins.
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
