/* Stand-in for the outside CAS sign-in server (CAS 2 protocol), served by the same web app under /cas/:
 * /cas/login shows a login form and, for a known user of cas-users.properties, sends the browser back to
 * `service` with a one-time service ticket (a second login in the same session skips the form);
 * /cas/serviceValidate answers the CAS 2 XML for a ticket and its service; /cas/logout signs the user out. */
package com.pelronor.stubs.cas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.util.HtmlUtils;

@WebServlet(urlPatterns = {"/cas/login", "/cas/serviceValidate", "/cas/logout"})
public class CasServerServlet extends HttpServlet {
    private static final String SESSION_USER = "cas.standin.user";
    /** service ticket -> {user, service} */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();
    private final Properties users = new Properties();

    @Override
    public void init() throws ServletException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("cas-users.properties")) {
            users.load(in);
        } catch (IOException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String path = req.getServletPath();
        String service = req.getParameter("service");
        if (path.endsWith("/serviceValidate")) {
            // A missing ticket or service gives INVALID_TICKET or INVALID_SERVICE in this stub,
            // whereas a CAS server answers INVALID_REQUEST when a required parameter is absent.
            String[] issued = tickets.remove(String.valueOf(req.getParameter("ticket")));
            resp.setContentType("text/xml;charset=UTF-8");
            StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">");
            if (issued != null && issued[1].equals(service)) {
                xml.append("<cas:authenticationSuccess><cas:user>").append(HtmlUtils.htmlEscape(issued[0]))
                        .append("</cas:user></cas:authenticationSuccess>");
            } else {
                xml.append("<cas:authenticationFailure code=\"").append(issued == null ? "INVALID_TICKET" : "INVALID_SERVICE")
                        .append("\">ticket not valid for this service</cas:authenticationFailure>");
            }
            resp.getWriter().write(xml.append("</cas:serviceResponse>").toString());
        } else if (path.endsWith("/logout")) {
            req.getSession().removeAttribute(SESSION_USER);
            if (service != null) {
                resp.sendRedirect(service);
            } else {
                page(resp, "已退出登录", "");
            }
        } else {
            // The renew and gateway parameters are ignored in this stub, unlike CAS, where renew
            // forces the form even for a signed-in session and gateway sends the browser back to
            // the service without a ticket when no one is signed in.
            String user = (String) req.getSession().getAttribute(SESSION_USER);
            if ("POST".equals(req.getMethod())) {
                String username = req.getParameter("username");
                String password = users.getProperty(String.valueOf(username));
                if (password == null || !password.equals(req.getParameter("password"))) {
                    loginForm(resp, service, "用户名或密码错误");
                    return;
                }
                user = username;
                req.getSession().setAttribute(SESSION_USER, user);
            }
            if (user == null) {
                loginForm(resp, service, "");
            } else if (service == null) {
                page(resp, "已登录: " + HtmlUtils.htmlEscape(user), "");
            } else {
                String ticket = "ST-" + UUID.randomUUID();
                // A ticket here has no expiry and stays valid until it is validated, unlike a CAS
                // server, which lets an unused service ticket lapse after a short time.
                tickets.put(ticket, new String[] {user, service});
                resp.sendRedirect(service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
            }
        }
    }

    private void loginForm(HttpServletResponse resp, String service, String error) throws IOException {
        String svc = service == null ? "" : "<input type=\"hidden\" name=\"service\" value=\"" + HtmlUtils.htmlEscape(service) + "\"/>";
        page(resp, "CAS 登录", "<p>" + error + "</p><form method=\"post\" action=\"login\">" + svc
                + "用户名 <input name=\"username\"/> 密码 <input type=\"password\" name=\"password\"/>"
                + " <button type=\"submit\">登录</button></form>");
    }

    private void page(HttpServletResponse resp, String title, String body) throws IOException {
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }
}
