/*
 * On a tap, parses the dialog's HTML as XML, reads the href of the first a element and opens
 * Activities with a non-empty URL as the beizhu_url extra. Any parse or lookup failure is caught
 * and only printed.
 */
package com.gallano.djdriver.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.Activities;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

class LinkOpenListener implements View.OnClickListener {
	final HtmlMessageDialog owner;

	LinkOpenListener(HtmlMessageDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		try {
			// Wrapping in a p element gives the fragment the single root element an XML parser
			// needs when the message mixes text and tags.
			owner.html = "<p>" + owner.html + "</p>";
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejecting DOCTYPE declarations keeps the parser from reading any DTD or entity
				// definitions supplied in the message.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性时继续使用默认设置
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new ByteArrayInputStream(owner.html.getBytes()));
			
			// With no a element or no href, a null is dereferenced and the exception lands in the
			// outer catch, so the tap does nothing.
			Node aNode = document.getElementsByTagName("a").item(0);
			String url = aNode.getAttributes().getNamedItem("href").getNodeValue();
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(owner.context, Activities.class);
				intent.putExtra("beizhu_url", url);
				owner.context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
