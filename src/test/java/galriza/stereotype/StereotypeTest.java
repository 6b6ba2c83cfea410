/*
 * Parses the structural sample with ParserUML and compares the stereotype's toString: the project
 * name, the component names, the connections as pairs, and the constraint lines in file order,
 * each ending in a newline.
 */
package galriza.stereotype;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import galriza.translater.ParserUML;

public class StereotypeTest
{
	@Test
	public void toStringDescribesTheParsedModel()
	{
		ParserUML parser = new ParserUML();
		parser.setInputFilename( "res/ExempleStructurel.xml" );
		parser.parse();
		assertEquals( "projectName=ClientServer\n"
			+ "noms des composants=[Client, Server, Database]\n"
			+ "Connexions=(Client,Server)(Server,Database)(Client,Database)\n"
			+ "Contraintes=\n"
			+ "Server->size() = 1\n"
			+ "Client->notEmpty() implies Client.Server->notEmpty()\n"
			+ "Server->forAll(Server.Database->size() >= 1)\n", parser.stereotype.toString() );
	}
}
