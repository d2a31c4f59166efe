/*
 * Renders knowledge-base pages as HTML fragments from iwork_km_directory and iwork_km_doc through
 * an injected JdbcTemplate. dirPath climbs parent links to the root to build a breadcrumb.
 * showList lists the child folders, then the documents, of one folder. Every link goes through
 * getLink, so the caller's type travels with it. getKmDoc loads one document bean.
 */
package com.galnovan.app.weixin.km.service;

import com.galnovan.km.document.model.IworkKmDoc;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 知识库：目录树（parentid 0 为根）与目录下的文档；type 随链接传递
 */
public class WeiXinKMService {
	/**
	 * Must be set through setJdbcTemplate before any other method is called.
	 */
	private JdbcTemplate jdbcTemplate;

	/**
	 * 目录路径：根到该目录，每级一个链接
	 */
	public String dirPath(String type, Long dirId) {
		StringBuffer path = new StringBuffer();
		Long id = dirId;
		// Climbs from dirId toward the root and inserts each level at the front, so the path reads
		// root first; a missing row ends the climb early. Example: folder 7 with parent 3, whose
		// parent is 0, gives 知识库 > folder 3 > folder 7.
		while (id != null && id.longValue() != 0) {
			List<Map<String, Object>> list = jdbcTemplate.queryForList("select id, dirname, parentid from iwork_km_directory where id=?", id);
			if (list.isEmpty()) {
				break;
			}
			Map<String, Object> dir = list.get(0);
			path.insert(0, " &gt; " + getLink("weixin_km_index.action?parentid=" + id, type, (String) dir.get("dirname")));
			// Read through Number, so any numeric column type converts to long.
			id = ((Number) dir.get("parentid")).longValue();
		}
		// The root link is always added, so a null or 0 dirId gives only the root link.
		return path.insert(0, getLink("weixin_km_index.action?parentid=0", type, "知识库")).toString();
	}

	/**
	 * 目录下的子目录和文档
	 */
	public String showList(String type, Long parentId) {
		StringBuffer html = new StringBuffer();
		// Folders come first, ordered by orderindex then id; documents follow, newest create_date
		// first.
		for (Map<String, Object> dir : jdbcTemplate.queryForList("select id, dirname from iwork_km_directory where parentid=? order by orderindex, id", parentId)) {
			html.append("<li data-icon=\"arrow-r\">").append(getLink("weixin_km_index.action?parentid=" + dir.get("id"), type, (String) dir.get("dirname"))).append("</li>\n");
		}
		for (Map<String, Object> doc : jdbcTemplate.queryForList("select id, title from iwork_km_doc where directoryid=? order by create_date desc, id", parentId)) {
			html.append("<li>").append(getLink("weixin_km_show.action?docid=" + doc.get("id"), type, (String) doc.get("title"))).append("</li>\n");
		}
		return html.toString();
	}

	/**
	 * 文档，不存在返回 null
	 */
	public IworkKmDoc getKmDoc(Long docId) {
		List<IworkKmDoc> list = jdbcTemplate.query("select * from iwork_km_doc where id=?",
				new BeanPropertyRowMapper<IworkKmDoc>(IworkKmDoc.class), docId);
		return list.isEmpty() ? null : list.get(0);
	}

	private String getLink(String url, String type, String text) {
		StringBuffer html = new StringBuffer("<a href=\"").append(url);
		// The type is URL-encoded and joined with "&", which relies on url already having a query
		// string, as every url passed in here does. The link text is inserted unchanged.
		if (type != null && !type.equals("")) {
			html.append("&type=").append(URLEncoder.encode(type, StandardCharsets.UTF_8));
		}
		return html.append("\">").append(text).append("</a>").toString();
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
}
