/*
 * Writes a small JDOM document with outputDocumentToFile and reads the bytes back as ISO-8859-1.
 * The check covers the declared encoding, the two-space indent, CRLF line ends and the trailing
 * blank line. The é in the text checks that a non-ASCII character is written as a single Latin-1
 * byte rather than escaped.
 */
package galriza.translater;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LatexGeneratorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void outputDocumentToFileWritesIndentedLatin1Xml() throws Exception
	{
		Element racine = new Element( "racine" );
		racine.addContent( new Element( "enfant" ).setText( "donnée" ) );
		File f = new File( tmp.getRoot(), "doc.xml" );
		LatexGenerator.outputDocumentToFile( new Document( racine ), f.getPath() );
		String xml = new String( Files.readAllBytes( f.toPath() ), StandardCharsets.ISO_8859_1 );
		assertEquals( "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n<racine>\r\n  <enfant>donnée</enfant>\r\n</racine>\r\n\r\n", xml );
	}
}
