/*
 * Feeds sample XML models through Main.getTexTranslate and checks the LaTeX Z text it returns. The
 * structural model alone must give exactly the given-sets block and the state schema. With a
 * dynamic model, the operation schema's lines are compared as a set, so their order does not
 * matter. Other tests cover an instance replaced within one operation, a file that is not XML,
 * which must raise IllegalArgumentException, and a run of main with no arguments.
 */
package galriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class MainTest
{
	static final String STRUCTUREL = "res/ExempleStructurel.xml";

	static String translate( String... files )
	{
		return new Main().getTexTranslate( new Vector( Arrays.asList( files ) ) );
	}

	/** The lines of the operation schema, from its \begin{schema} line to the end of the text. */
	static Set dynLines( String tex, String operation )
	{
		// Takes everything from the operation's schema header to the end of the text; as a set,
		// repeated lines count once.
		String schema = tex.substring( tex.indexOf( "\\begin{schema}{" + operation + "}" ) );
		return new HashSet( Arrays.asList( schema.split( "\n" ) ) );
	}

	@Test
	public void structuralModelGivesGivenSetsAndStateSchema()
	{
		assertEquals( "\\begin{zed}\n"
			+ "[Client,Server,Database]\n"
			+ "\\end{zed}\n\n"
			+ "\\begin{schema}{ClientServer}\n"
			+ "sub\\_Client : \\finset Client\\\\\n"
			+ "sub\\_Server : \\finset Server\\\\\n"
			+ "sub\\_Database : \\finset Database\\\\\n"
			+ "ClientToServer : Client \\rel Server\\\\\n"
			+ "ServerToDatabase : Server \\rel Database\\\\\n"
			+ "ClientToDatabase : Client \\rel Database\\\\\n"
			+ "\\where\n"
			+ "\\dom ClientToServer \\subseteq sub\\_Client \\land  \\ran ClientToServer \\subseteq sub\\_Server\\\\\n"
			+ "\\dom ServerToDatabase \\subseteq sub\\_Server \\land  \\ran ServerToDatabase \\subseteq sub\\_Database\\\\\n"
			+ "\\dom ClientToDatabase \\subseteq sub\\_Client \\land  \\ran ClientToDatabase \\subseteq sub\\_Database\\\\\n"
			+ "\\# sub\\_Server = 1\\\\\n"
			+ "sub\\_Client \\neq \\emptyset \\implies ClientToServer \\neq \\emptyset\\\\\n"
			+ "\\forall x:sub\\_Server @ \\# ServerToDatabase \\geq 1\\\\\n"
			+ "\\end{schema}\n\n", translate( STRUCTUREL ) );
	}

	@Test
	public void dynamicModelGivesOperationSchema()
	{
		// The dynamic model is listed first, yet the text must still begin with the zed block of
		// given sets.
		String tex = translate( "src/test/resources/ExempleDynamique.xml", STRUCTUREL );
		assertTrue( tex.startsWith( "\\begin{zed}" ) );
		assertEquals( new HashSet( Arrays.asList(
			"\\begin{schema}{SwapClientForDatabase}",
			"\\Delta ClientServer \\\\",
			"c?: Client\\\\", "d?: Database\\\\", "s?: Server\\\\",
			"\\where",
			"c? \\in sub\\_Client \\land (c?,s?) \\in ClientToServer\\\\",
			"d? \\in sub\\_Database\\\\",
			"sub\\_Server' = sub\\_Server\\\\",
			"ClientToDatabase' = ClientToDatabase\\\\",
			"sub\\_Database' = sub\\_Database \\cup \\{d?\\}\\\\",
			"sub\\_Client' = sub\\_Client \\setminus \\{c?\\}\\\\",
			"ServerToDatabase' = ServerToDatabase \\cup \\{(s?,d?)\\}\\\\",
			"ClientToServer' = ClientToServer \\setminus \\{(c?,s?)\\}\\\\",
			"\\end{schema}" ) ), dynLines( tex, "SwapClientForDatabase" ) );
	}

	@Test
	public void replacedInstanceIsDeclaredOnceAndConnectionsMerge()
	{
		// ReplaceClient removes o and adds n, both of type Client. Each must be declared once as
		// an input, with no swapped "Client?: o" form, and both ClientToServer changes must share
		// one line as a union followed by a set difference.
		Set lines = dynLines( translate( STRUCTUREL, "src/test/resources/ExempleRemplacement.xml" ), "ReplaceClient" );
		assertTrue( lines.contains( "o?: Client\\\\" ) );
		assertTrue( lines.contains( "n?: Client\\\\" ) );
		assertFalse( lines.contains( "Client?: o\\\\" ) );
		assertFalse( lines.contains( "null\\\\" ) );
		assertTrue( lines.contains( "ClientToServer' = ClientToServer \\cup \\{(n?,s?)\\}  \\setminus \\{(o?,s?)\\} \\\\" ) );
	}

	@Test( expected = IllegalArgumentException.class )
	public void fileThatIsNotXmlIsReportedAsAnError()
	{
		// README.md is given as a model, and it is not XML.
		translate( "README.md", STRUCTUREL );
	}

	@Test
	public void mainParsesTheSample()
	{
		// Runs main with no arguments; the test passes if no exception escapes.
		Main.main( new String[0] );
	}
}
