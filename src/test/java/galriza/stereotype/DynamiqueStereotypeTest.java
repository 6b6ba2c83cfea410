/*
 * Checks DynamiqueStereotype.prepareToTranslate on hand-filled data. Constraint lines are reduced
 * to the bodies of the pre and post lines, dropping context and inv. An inserted component is
 * merged with the deleted component that has the same type.
 */
package galriza.stereotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DynamiqueStereotypeTest
{
	@Test
	public void prepareToTranslateKeepsOnlyPreAndPostBodies()
	{
		DynamiqueStereotype dste = new DynamiqueStereotype();
		dste.constrainte.vectLineConstraintes.addAll( Arrays.asList(
			"context P::Op", "pre Client->notEmpty()", "inv Client->size() = 1", "post Client->isEmpty()" ) );
		dste.prepareToTranslate();
		assertEquals( Arrays.asList( "Client->notEmpty()", "Client->isEmpty()" ), dste.constrainte.vectLineConstraintes );
	}

	@Test
	public void insertMergesWithTheDeleteOfItsTypeAmongManyDeletes()
	{
		DynamiqueStereotype dste = new DynamiqueStereotype();
		String[] types = { "Client", "Server", "Database", "Cache", "Proxy" };
		for( int i = 0; i < types.length; i++ )
			dste.dynDeclaration.htCompDelete.put( "abcde".substring( i, i + 1 ), types[i] );
		dste.dynDeclaration.htCompInsert.put( "n", "Database" );
		dste.prepareToTranslate();
		// The merge appears as a line with two leading asterisks, and no separate excluding(c)
		// line is left.
		assertTrue( dste.constrainte.vectLineConstraintes.contains( "**Database->inc_ex(n)" ) );
		assertFalse( dste.constrainte.vectLineConstraintes.contains( "Database->excluding(c)" ) );
	}
}
