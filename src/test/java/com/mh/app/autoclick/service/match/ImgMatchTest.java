/*
 * Checks the template matcher Match and its ImgMatch wrapper against generated JPEGs. A helper
 * paints either a textured grey scene with a cross and a ring or a checkerboard, and writes it to
 * a temporary file. One test cuts a region out of the scene and expects Match to find it in the
 * same place, whether given bytes or paths. The other test feeds in absent, oversized, unreadable
 * and closed cases and expects either no success or an exception.
 */
package com.mh.app.autoclick.service.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velvivo.Match;
import org.velvivo.Result;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImgMatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A JPEG file: shapes=true gives a textured grey picture with a ring and a cross, else a checkerboard. */
    private File jpeg(String name, int w, int h, boolean shapes) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // v is a diagonal grey texture running from 40 to 99, for example 40 at (0,0), 43
                // at (1,0) and 42 at (0,1); r is the squared distance from (120,50).
                int v = 40 + (x * 3 + y * 2) % 60, dx = x - 120, dy = y - 50, r = dx * dx + dy * dy;
                // The cross is centred on (50,80), with arms 5 pixels thick (offset under 3) and
                // 27 pixels long (offset under 14).
                boolean cross = Math.abs(x - 50) < 3 && Math.abs(y - 80) < 14
                        || Math.abs(y - 80) < 3 && Math.abs(x - 50) < 14;
                // With shapes, the cross and a ring of squared radius 65 to 224 are painted 250;
                // otherwise 5-pixel squares alternate between 250 and the texture.
                if (shapes ? cross || r > 64 && r < 225 : (x / 5 + y / 5) % 2 == 0) v = 250;
                // Multiplying by 0x010101 copies v into red, green and blue alike, so every pixel
                // is grey.
                img.setRGB(x, y, v * 0x010101);
            }
        }
        File f = tmp.newFile(name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    private static void assertFound(Result r) {
        // The result's text serves as the failure message, and debugNo must exceed 0.95 as well as
        // success being set.
        assertTrue(r.toString(), r.success && r.debugNo > 0.95);
        // The expected box from (30,60) to (70,100) is 40 by 40 and holds the whole cross, whose
        // pixels span x 37 to 63 and y 67 to 93.
        assertEquals(30, r.p1.x);
        assertEquals(60, r.p1.y);
        assertEquals(70, r.p2.x);
        assertEquals(100, r.p2.y);
    }

    @Test
    public void croppedRegionIsFoundWhereItWasCut() throws Exception {
        File scene = jpeg("scene.jpg", 200, 150, true);
        File crop = new File(tmp.getRoot(), "cross.jpg");
        // The cut is 40 by 40, and assertFound expects it to be found at (30,60) to (70,100) in
        // the scene.
        Match.crop(scene.getPath(), crop.getPath(), 60, 30, 40, 40);
        byte[] templ = Files.readAllBytes(crop.toPath());
        byte[] screen = Files.readAllBytes(scene.toPath());

        // As ImgMatch calls it: template bytes, then the screen's bytes.
        Match match = new Match();
        assertTrue(match.setTempl(templ, templ.length));
        assertFound(match.match(screen, screen.length));
        // The path overloads must give the same box as the byte overloads on the same images.
        assertTrue(match.setTempl(crop.getPath()));
        assertFound(match.match(scene.getPath()));
        match.close();

        // Without a capture grant ImgMatch reports no match.
        ImgMatch imgMatch = new ImgMatch(templ);
        assertFalse(imgMatch.match().success);
        imgMatch.close();
    }

    @Test
    public void refusesAbsentOversizedUnreadableAndClosed() throws Exception {
        byte[] screen = Files.readAllBytes(jpeg("scene.jpg", 200, 150, true).toPath());
        byte[] checker = Files.readAllBytes(jpeg("checker.jpg", 30, 30, false).toPath());
        Match match = new Match();

        assertTrue(match.setTempl(checker, checker.length));
        Result absent = match.match(screen, screen.length);
        // A checkerboard that does not appear in the scene must both fail and score no higher than
        // 0.5.
        assertFalse(absent.toString(), absent.success || absent.debugNo > 0.5);
        // The template (200x150) is larger than the image (30x30).
        assertTrue(match.setTempl(screen, screen.length));
        assertFalse(match.match(checker, checker.length).success);
        // Unreadable JPEGs: bytes that are no JPEG, and a file that is not there.
        assertFalse(match.match(new byte[]{(byte) 0xff, (byte) 0xd8, 1}, 3).success);
        assertFalse(match.match(new File(tmp.getRoot(), "none.jpg").getPath()).success);
        assertFalse(match.setTempl(new byte[]{1, 2, 3}, 3));
        // Once a template is refused, matching a valid screen still fails.
        assertFalse(match.match(screen, screen.length).success);

        match.close();
        // After close, the matcher throws instead of returning a failed result.
        assertThrows(Exception.class, () -> match.match(screen, screen.length));
    }
}
