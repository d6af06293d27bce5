package com.obradex.lastminutetechnews.parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Downloads an RSS 2.0 feed and reads it with the DOM into an RSSFeed. Returns null when the feed
 * cannot be fetched or is not RSS.
 */
public class DOMParser {

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	public RSSFeed parseXML(String url) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			InputStream in = new URL(url).openStream();
			try {
				doc = builder.parse(in);
			} finally {
				in.close();
			}
			if (!"rss".equals(doc.getDocumentElement().getLocalName())) {
				return null;
			}

			RSSFeed feed = new RSSFeed();
			NodeList items = doc.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				Element element = (Element) items.item(i);
				RSSItem item = new RSSItem();
				item.setTitle(text(element, "title"));
				item.setURL(text(element, "link"));
				item.setDescription(text(element, "description"));
				item.setDate(text(element, "pubDate"));
				String author = text(element, "author");
				item.setAuthor(author != null ? author : text(element, "creator"));
				item.setThumb(thumb(element, item.getDescription()));
				feed.addItem(item);
			}
			return feed;
		} catch (Exception e) {
			// No network, an unknown host or a document that is not XML: the loaders take null.
			e.printStackTrace();
			return null;
		}
	}

	// Text of the item's first child element of that local name (so dc:creator is "creator").
	private static String text(Element item, String name) {
		Node child = first(item, name);
		return child == null ? null : child.getTextContent().trim();
	}

	private static Element first(Element item, String name) {
		for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	// The picture of an item: media:thumbnail, an enclosure, or the first <img> of its description.
	private static String thumb(Element item, String description) {
		for (String name : new String[] {"thumbnail", "enclosure"}) {
			Element e = first(item, name);
			if (e != null && e.getAttribute("url").length() > 0) {
				return e.getAttribute("url");
			}
		}
		if (description != null) {
			Matcher m = IMG_SRC.matcher(description);
			if (m.find()) {
				return m.group(1);
			}
		}
		return null;
	}
}
