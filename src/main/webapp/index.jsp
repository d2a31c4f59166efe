<% response.sendRedirect("weixin_index.action"); %>
