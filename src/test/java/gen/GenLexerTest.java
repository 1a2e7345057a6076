/*
 * Runs the lexer generator gen.GenLexer as a separate JVM inside a temporary directory that holds
 * a copy of mpasm.lex and a placeholder parse/MpLex.java. It then checks that the regenerated
 * MpLex.java matches the one under src/main/java byte for byte.
 */
package gen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GenLexerTest {

    /** GenLexer, run where mpasm.lex lies, makes the committed parse/MpLex.java again */
    @Test
    public void regeneratesTheCommittedLexer() throws Exception {
        File src = new File("src/main/java");
        File dir = Files.createTempDirectory("genlexer").toFile();
        new File(dir, "parse").mkdir();
        Files.copy(new File(src, "mpasm.lex").toPath(), new File(dir, "mpasm.lex").toPath());
        // The one-byte placeholder means the comparison can only pass if GenLexer actually
        // overwrites the file.
        Files.write(new File(dir, "parse/MpLex.java").toPath(), new byte[] { 'x' });
        // The child runs on the same Java installation and class path as the test, with dir as its
        // working directory, so mpasm.lex and parse/ are found there.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "gen.GenLexer")
                .directory(dir).inheritIO().start();
        // A non-zero exit status fails the test before any file comparison.
        assertEquals(0, p.waitFor());
        assertArrayEquals(Files.readAllBytes(new File(src, "parse/MpLex.java").toPath()),
                Files.readAllBytes(new File(dir, "parse/MpLex.java").toPath()));
    }
}
