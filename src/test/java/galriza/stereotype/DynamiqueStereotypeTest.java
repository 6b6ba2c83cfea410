package galriza.stereotype;

import static org.junit.Assert.assertEquals;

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
}
