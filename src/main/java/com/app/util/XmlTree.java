/*
 * Parses an XML stream into a DOM once, in the constructor, and keeps only the document element.
 * It writes that element back as a UTF-8 string, optionally indented with spaces. Serialization
 * recurses through elements: it drops comments, trims text nodes, and copies CDATA and attributes
 * as they are. Parse and I/O failures leave the constructor as SAXException without a throws
 * clause, while a parser configuration failure leaves root null.
 */
package com.app.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlTree
{
	private Element root;

	public XmlTree(InputStream in)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// refuse external entities where the parser supports it
			try
			{
				// setFeature throws ParserConfigurationException on parsers without these
				// features; catching it lets parsing go on with the parser's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
			}

			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(in);
			root = document.getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
		}
		catch (IOException e)
		{
			// Wrapping the IOException means every stream or parse failure reaches the caller as a
			// SAXException.
			throw sneakyThrow(new SAXException(e));
		}
		catch (SAXException e)
		{
			throw sneakyThrow(e);
		}
	}

	@Override
	public String toString()
	{
		return toXml(0);
	}

	/**
	 * indent is the number of spaces per nesting level, and 0 or less gives single-line output.
	 * With indent 2, a grandchild of the root starts on a new line after four spaces.
	 */
	public String toXml(int indent)
	{
		return toXmlString(root, indent);
	}

	private String toXmlString(Element tree, int indent)
	{
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);

			String indentstr = null;
			if (indent > 0)
			{
				char[] chs = new char[indent];
				Arrays.fill(chs, ' ');
				indentstr = new String(chs);
			}

			writeElement(root, serializer, 0, indentstr);

			serializer.endDocument();
			return writer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Any serializer error is printed and reported as a null result rather than thrown.
		return null;
	}

	private void writeIndent(XmlSerializer serializer, int indentlevel, String indentstr) throws IOException
	{
		// Without an indent string no newlines are written either, so unindented output has no
		// line breaks between tags.
		if (indentstr == null)
		{
			return;
		}

		serializer.text("\n");
		for (int i = 0; i < indentlevel; ++i)
		{
			serializer.text(indentstr);
		}
	}

	private String textOf(Node node)
	{
		String str = null;

		switch (node.getNodeType())
		{
			case Node.TEXT_NODE:
				str = node.getNodeValue();
				if (str != null)
				{
					str = str.trim();
				}
				break;

			case Node.CDATA_SECTION_NODE:
				str = node.getNodeValue();
				break;
		}

		// Trimming turns whitespace between tags into empty text, so the source layout does not
		// mix with the indentation written here; every other node type also yields the empty
		// string.
		return str != null ? str : "";
	}

	private void writeElement(Element child, XmlSerializer serializer, int indentlevel, String indentstr) throws IOException
	{
		String elementname = child.getTagName();
		writeIndent(serializer, indentlevel, indentstr);
		serializer.startTag("", elementname);

		if (child.hasAttributes())
		{
			NamedNodeMap attributes = child.getAttributes();
			for (int i = 0; i < attributes.getLength(); ++i)
			{
				Attr attr = (Attr) attributes.item(i);
				serializer.attribute("", attr.getName(), attr.getValue());
			}
		}

		if (child.hasChildNodes())
		{
			int i = 0;
			int count = 0;
			NodeList children = child.getChildNodes();
			Node node;
			// Children are written in document order, and count records how many of them were
			// elements.
			while (i < children.getLength())
			{
				node = children.item(i);

				switch (node.getNodeType())
				{
					case Node.COMMENT_NODE:
						break;

					case Node.CDATA_SECTION_NODE:
						serializer.cdsect(textOf(node));
						break;

					case Node.TEXT_NODE:
						serializer.text(textOf(node));
						break;

					case Node.ELEMENT_NODE:
						++count;
						writeElement((Element)node, serializer, indentlevel + 1, indentstr);
						break;
				}

				++i;
			}

			// The closing tag gets its own indented line only when the element had child elements;
			// elements holding only text close on the same line.
			if (count > 0)
			{
				writeIndent(serializer, indentlevel, indentstr);
			}
		}

		serializer.endTag("", elementname);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so the throwable propagates unchanged. The
		// RuntimeException return type exists only so callers can write throw.
		throw (T) thrown;
	}
}
