/*
 * Builds a structural stereotype named P with the components Client, Server and Database and one
 * constraint line, runs it through LatexGenerator, and returns the translated constraint. The
 * cases check that and/or split only outside parentheses and that -> is not taken as a comparison.
 * They also check that component names match regardless of case and that a quantifier over a
 * relation binds two variables.
 */
package galriza.translater;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import galriza.stereotype.Stereotype;

/**
 * Constraint lines split by Grammaire and written by Translater through Translate.xml, as
 * LatexGenerator joins them for a structural model.
 */
public class GrammaireTest
{
	static String translate( String constraint )
	{
		// isDynamique is a static flag, so it is reset here in case another test left it true.
		ParserUML.isDynamique = false;
		Stereotype ste = new Stereotype();
		ste.projectName = "P";
		ste.declaration.vectComponents.add( "Client" );
		ste.declaration.vectComponents.add( "Server" );
		ste.declaration.vectComponents.add( "Database" );
		ste.constrainte.vectLineConstraintes.add( constraint );
		String tex = new LatexGenerator( ste ).getLatexText();
		String[] lines = tex.split( "\n" );
		// split drops the empty strings after the final \end{schema}, so that line is the last
		// element and the constraint's translation is the one before it.
		return lines[lines.length - 2];
	}

	@Test
	public void logicalOperatorsSplitAtTopLevelOnly()
	{
		assertEquals( " \\lnot sub\\_Client = \\emptyset \\land  \\lnot ClientToServer = \\emptyset\\\\",
			translate( "not Client->isEmpty() and not Client.Server->isEmpty()" ) );
		// The or inside exist stays within the quantifier's body instead of splitting the whole
		// line.
		assertEquals( "\\exists x:sub\\_Client @ ClientToServer \\neq \\emptyset \\lor ClientToDatabase \\neq \\emptyset\\\\",
			translate( "Client->exist(Client.Server->notEmpty() or Client.Database->notEmpty())" ) );
		assertEquals( "sub\\_Client \\neq \\emptyset \\land \\forall x:sub\\_Server @ ServerToDatabase \\neq \\emptyset \\lor ServerToClient = \\emptyset\\\\",
			translate( "Client->notEmpty() and Server->forAll(Server.Database->notEmpty() or Server.Client->isEmpty())" ) );
		// The output carries no parentheses, so the and-part follows directly after the forAll
		// body.
		assertEquals( "\\forall x:sub\\_Server @ ServerToDatabase \\neq \\emptyset \\lor ServerToClient = \\emptyset \\land sub\\_Client \\neq \\emptyset\\\\",
			translate( "Server->forAll(Server.Database->notEmpty() or Server.Client->isEmpty()) and Client->notEmpty()" ) );
	}

	@Test
	public void relationalOperatorIsNotTakenFromArrowAndSplitsBetweenCalls()
	{
		// The > of the arrow must not be read as a comparison; the split falls on <=, which gives
		// \leq.
		assertEquals( "\\# ServerToDatabase \\leq 2\\\\", translate( "Server.Database->size()<=2" ) );
		assertEquals( "\\# sub\\_Client = \\# sub\\_Server\\\\", translate( "Client->size() = Server->size()" ) );
	}

	@Test
	public void componentNamesMatchIgnoringCase()
	{
		assertEquals( "ClientToServer \\cap ClientToDatabase = \\emptyset\\\\",
			translate( "client.server->excludeAll(Client.Database)" ) );
		// srv matches no component, so it is kept as a value, written as Srv.
		assertEquals( "Srv \\notin sub\\_Server\\\\", translate( "Server->excludes(srv)" ) );
	}

	@Test
	public void existsIsAQuantifier()
	{
		assertEquals( "\\exists x:sub\\_Client @ ClientToServer \\neq \\emptyset\\\\", translate( "Client->exists(Client.Server->notEmpty())" ) );
	}

	@Test
	public void quantifierOnRelationBindsTwoNamesBeforeTheNext()
	{
		// A quantifier over the relation Client.Server binds the pair (x,y), so the next
		// quantifier takes z.
		assertEquals( "\\forall (x,y)\\in ClientToServer @ \\exists z:sub\\_Database @ sub\\_Client \\neq \\emptyset\\\\",
			translate( "Client.Server->forAll(Database->exist(Client->notEmpty()))" ) );
	}
}
