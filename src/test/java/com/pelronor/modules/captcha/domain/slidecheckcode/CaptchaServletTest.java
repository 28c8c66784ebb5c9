/*
 * Tests four captcha servlets by running them directly against mock requests and responses, with
 * one mock session shared by all calls within a test method. The text captcha servlet must write a
 * PNG and store a four-digit answer in the session. The slide flow runs in a fixed order. The
 * param servlet stores a ticket and a SlideParamVo. The background and drag servlets then draw
 * images from that stored VO when the ticket matches. The verify servlet checks a slide distance
 * and time against the stored start X and records a TRUE result.
 */
package com.pelronor.modules.captcha.domain.slidecheckcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.modules.captcha.api.vo.SlideParamVo;
import com.pelronor.modules.captcha.domain.slidecheckcode.servlet.SlideBackGroundImgServlet;
import com.pelronor.modules.captcha.domain.slidecheckcode.servlet.SlideDragImgServlet;
import com.pelronor.modules.captcha.domain.slidecheckcode.servlet.SlideParamImgServlet;
import com.pelronor.modules.captcha.domain.slidecheckcode.servlet.SlideVerifyServlet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

class CaptchaServletTest {
    /**
     * Each request built by call reuses this session, which is how state stored by one servlet
     * reaches the next. JUnit creates a new test instance per method, so each test starts with an
     * empty session.
     */
    private final MockHttpSession session = new MockHttpSession();

    /**
     * The params are read as alternating name and value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException when the last name has no value.
     */
    private MockHttpServletResponse call(HttpServlet servlet, String... params) throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/");
        req.setSession(session);
        for (int i = 0; i < params.length; i += 2) {
            req.setParameter(params[i], params[i + 1]);
        }
        MockHttpServletResponse resp = new MockHttpServletResponse();
        servlet.service(req, resp);
        return resp;
    }

    /**
     * ImageIO.read returns null when the body is empty or is not a readable image, so callers get
     * a NullPointerException rather than a failed assertion.
     */
    private static BufferedImage png(MockHttpServletResponse resp) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(resp.getContentAsByteArray()));
    }

    @Test
    void captchaImgWritesPngAndKeepsAnswer() throws Exception {
        MockHttpServletResponse resp = call(new SimpleCaptcha());
        assertEquals("image/png", resp.getContentType());
        assertEquals(120, png(resp).getWidth());
        // The captcha answer is kept as a string under "simpleCaptcha" and must be exactly four
        // digits.
        assertTrue(((String) session.getAttribute("simpleCaptcha")).matches("\\d{4}"));
    }

    @Test
    void slideTicketImagesAndVerify() throws Exception {
        // The param servlet's response body is the ticket itself; it must also match the ticket
        // stored in the session.
        String ticket = call(new SlideParamImgServlet()).getContentAsString();
        SlideParamVo vo = (SlideParamVo) session.getAttribute("slideCheckCodeKeyParam");
        assertEquals(ticket, session.getAttribute("slideCheckCodeKeyTicket"));

        BufferedImage bg = png(call(new SlideBackGroundImgServlet(), "ticket", ticket));
        // The point (startX + 10, startY + 10) lies inside the cut-out area, and there the red and
        // blue channels of the pixel must be equal.
        int rgb = bg.getRGB(vo.getStartX() + 10, vo.getStartY() + 10);
        assertEquals(rgb & 0xff, (rgb >> 16) & 0xff);
        BufferedImage piece = png(call(new SlideDragImgServlet(), "ticket", ticket));
        // The drag piece is only xlength wide but as tall as the background, so the piece keeps
        // its vertical position inside a full-height strip.
        assertEquals(vo.getXlength(), piece.getWidth());
        assertEquals(bg.getHeight(), piece.getHeight());
        // Alpha is the top byte (>>> 24): fully transparent on the row just above startY and fully
        // opaque on row startY, which places the piece's top edge exactly at startY.
        assertEquals(0, piece.getRGB(0, vo.getStartY() - 1) >>> 24);
        assertEquals(255, piece.getRGB(0, vo.getStartY()) >>> 24);

        // A slide that ends 3 pixels past startX, with a time of 800, is accepted.
        String x = String.valueOf(vo.getStartX() + 3);
        assertEquals("{\"success\":true}", call(new SlideVerifyServlet(), "slidetime", "800", "slidewith", x).getContentAsString());
        assertEquals(Boolean.TRUE, session.getAttribute("slideCheckCodeVerifyResult"));
    }

    @Test
    void slideVerifyRefusesWrongOrBadInput() throws Exception {
        call(new SlideParamImgServlet());
        int startX = ((SlideParamVo) session.getAttribute("slideCheckCodeKeyParam")).getStartX();
        // The refused inputs are: an offset of 20 pixels, a time of 20, a missing slidewith, a
        // non-numeric slidewith, and a non-numeric slidetime. An offset of 0 is refused only
        // because the time is 20 or "fast".
        String[][] bad = {{"800", String.valueOf(startX + 20)}, {"20", String.valueOf(startX)},
                {"800", null}, {"800", "abc"}, {"fast", String.valueOf(startX)}};
        for (String[] in : bad) {
            MockHttpServletResponse resp = in[1] == null ? call(new SlideVerifyServlet(), "slidetime", in[0])
                    : call(new SlideVerifyServlet(), "slidetime", in[0], "slidewith", in[1]);
            assertEquals("{\"success\":false}", resp.getContentAsString());
        }
        // With the stored parameters removed, even a correct distance and time are refused.
        session.removeAttribute("slideCheckCodeKeyParam");
        assertEquals("{\"success\":false}", call(new SlideVerifyServlet(), "slidetime", "800", "slidewith", String.valueOf(startX)).getContentAsString());
        // None of the refused calls in this test set a verify result in the session.
        assertNull(session.getAttribute("slideCheckCodeVerifyResult"));
    }

    @Test
    void wrongOrMissingTicketGivesNoImage() throws Exception {
        call(new SlideParamImgServlet());
        // A ticket that differs from the session's ticket produces an empty body from both image
        // servlets, as does a missing ticket.
        assertEquals(0, call(new SlideBackGroundImgServlet(), "ticket", "wrong").getContentAsByteArray().length);
        assertEquals(0, call(new SlideDragImgServlet(), "ticket", "wrong").getContentAsByteArray().length);
        assertEquals(0, call(new SlideBackGroundImgServlet()).getContentAsByteArray().length);
    }
}
