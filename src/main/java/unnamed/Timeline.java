package unnamed;

import java.util.Vector;

/**
 * Кейфрейм с набором размещений; может перенять размещения
 * предыдущего кейфрейма.
 */
abstract class Timeline extends Keyframe {
	/**
	 * Размещения этого кейфрейма.
	 */
	protected Vector placements = new Vector();
	
	/**
	 * Количество прочитанных размещений; -1 означает, что размещения
	 * берутся у предыдущего кейфрейма.
	 */
	protected byte placementCount;
	
	public Timeline(int frameIndex) {
		super(frameIndex);
	}
	
	/**
	 * Перенос размещений от предыдущего кейфрейма.
	 */
	public final void sharePlacements(Keyframe other) {
		// With a read count of -1 the previous keyframe's list is taken as the same instance, so
		// both share later changes.
		if (other != null && other instanceof Timeline) {
			if (placementCount == -1) {
				placements = ((Timeline)other).placements;
				return;
			}
		}
	}
	
}
