/*
 * Mutable per-particle state (position, velocity, alpha, fade rate, lifetime) that ParticleSystem
 * reads and writes directly.
 */
package net.evnoria.particle;

public class Particle
{	
	public float x;		
	public float y;			
			
	public float dx;		
	public float dy;		
	
	public float mScale;
	public int alpha;		
	public float fadeSpeed;  
	public int red;			
	public int green;		
	public int blue;		
	
	public float timeToLive;
}
