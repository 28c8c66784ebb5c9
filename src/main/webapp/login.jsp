<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.pelronor.core.common.api.config.impl.SysConfig" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
    // 本会话密码错误次数达到passwordValidationErrorNumber且useCheckCode开启时须输入验证码
    Integer errorCount = (Integer) session.getAttribute("passwordValidationErrorNumber");
    boolean useCheckCode = SysConfig.getSysConfigToBoolean("useCheckCode", false)
            && (errorCount == null ? 0 : errorCount) >= SysConfig.getSysConfigToInteger("passwordValidationErrorNumber", 2);
    request.setAttribute("checkCodeType", useCheckCode ? SysConfig.getSysConfig("checkCodeType", "number") : "");
%>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>登录</title>
</head>
<body>
<h3>登录</h3>
<c:if test="${not empty param.error and not empty sessionScope.SPRING_SECURITY_LAST_EXCEPTION}">
    <p id="loginError" style="color:red"><c:out value="${sessionScope.SPRING_SECURITY_LAST_EXCEPTION.message}"/></p>
</c:if>
<form id="loginForm" onsubmit="return login()">
    <p><label>用户名 <input name="username"></label></p>
    <p><label>密码 <input type="password" name="password"></label></p>
    <c:if test="${checkCodeType == 'number'}">
        <p><label>验证码 <input name="checkCode" size="6"></label>
            <img src="CaptchaImg" alt="验证码" onclick="this.src = 'CaptchaImg?' + new Date().getTime()"></p>
    </c:if>
    <c:if test="${checkCodeType == 'slide'}">
        <div style="position:relative;width:300px;height:150px">
            <img id="slideBg" alt=""><img id="slidePiece" alt="" style="position:absolute;top:0;left:0">
        </div>
        <p><input type="range" id="slider" min="0" max="250" value="0" style="width:300px"> <span id="slideResult"></span></p>
    </c:if>
    <input type="hidden" name="login_clientscreensize">
    <p><button type="submit">登录</button></p>
</form>
<script>
    var base = '${pageContext.request.contextPath}/';
    function login() {
        document.getElementsByName('login_clientscreensize')[0].value = screen.width + 'x' + screen.height;
        var xhr = new XMLHttpRequest();
        xhr.open('POST', base + 'login');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        xhr.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
        xhr.onload = function () {
            // 登录成功时没有转向, 由本页进入主页; 失败时转到login.jsp?error=true
            location.href = base + (xhr.responseURL.indexOf('login.jsp') < 0 ? 'index.jsp' : 'login.jsp?error=true');
        };
        xhr.send(new URLSearchParams(new FormData(document.getElementById('loginForm'))).toString());
        return false;
    }
    var slider = document.getElementById('slider'), slideStart = 0;
    function slideTicket() {
        var xhr = new XMLHttpRequest();
        xhr.open('GET', base + 'SlideParamImgServlet?' + new Date().getTime());
        xhr.onload = function () {
            var ticket = encodeURIComponent(xhr.responseText.trim());
            document.getElementById('slideBg').src = base + 'SlideBackGroundImgServlet?ticket=' + ticket;
            document.getElementById('slidePiece').src = base + 'SlideDragImgServlet?ticket=' + ticket;
            document.getElementById('slidePiece').style.left = '0px';
            slider.value = 0;
            slideStart = 0;
        };
        xhr.send();
    }
    if (slider) {
        slider.oninput = function () {
            if (!slideStart) slideStart = new Date().getTime();
            document.getElementById('slidePiece').style.left = slider.value + 'px';
        };
        slider.onchange = function () {
            var xhr = new XMLHttpRequest();
            xhr.open('GET', base + 'SlideVerifyServlet?slidetime=' + (new Date().getTime() - slideStart) + '&slidewith=' + slider.value);
            xhr.onload = function () {
                var ok = JSON.parse(xhr.responseText).success;
                document.getElementById('slideResult').textContent = ok ? '验证通过' : '验证失败';
                if (!ok) slideTicket();
            };
            xhr.send();
        };
        slideTicket();
    }
</script>
</body>
</html>
