/*
 * Renders a grid of Particule cells into an ARGB image and lets the user paint materials into that
 * grid with the mouse. A press records the button and paints, and drags repeat the paint with that
 * stored button. Each repaint rebuilds the image from MAP and draws it scaled by zoom. MAP is
 * indexed [x][y] and shared with the caller, who must supply at least width by height cells.
 */
package Affichage;

import ZalvaVan.DTOs.Particule;
import ZalvaVan.Particule_Manager;
import ZalvaVan.ZalvaVan_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Random;

import javax.swing.JPanel;

public class J2DArray_Normal_Map extends JPanel {
	private static final long serialVersionUID = 1L;

	private Random rand = new Random();
	/**
	 * Zoom scales the drawn image, and mouse coordinates are divided by it to find cells; at zoom
	 * 2, a click at (40,20) lands on cell (20,10).
	 */
	public float zoom = 1;

	private int width;
	private int height;
	private BufferedImage splash = null;
	private WritableRaster wr = null;
	
	Particule[][] MAP  = null ;

	//Text
	Font font = new Font("Verdana", Font.PLAIN, 10);
	
	int time = 0;
	
	public int TYPE_CHOOSEN = 0;
	public int PAINTER_CHOOSEN = 0;
	public float PAINT_SIZE = 1;
	
	/**
	 * Set only on press; drag handlers read it to choose which material to paint.
	 */
	int BUTTON = 0;
	
	public ZalvaVan_2 SFE=null;
	
	public J2DArray_Normal_Map(String named, Particule[][] particules, int width, int height,ZalvaVan_2 SFE) {	
		setName( named );
		this.SFE=SFE;
		this.width = width;
		this.height = height;
		
		this.MAP = particules;
		this.time = 0;
		
		setSize( new Dimension( width , height ) );
		
		if(splash==null) {
			splash = new BufferedImage(width, height , BufferedImage.TYPE_INT_ARGB  ); 
		}
		// Needs MAP already assigned, since it reads every cell.
		createPicture();
		wr = splash.getRaster();
		
		addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				BUTTON = e.getButton();
				int x = e.getX();
				int y = e.getY();
				// Painter 0 uses the PAINT_SIZE brush and painter 1 forces size 1; right button
				// paints WALL, middle paints BLANK, left paints the chosen type.
				if( PAINTER_CHOOSEN == 0 ) {
					if( BUTTON == 3 ) throw_particules( Particule_Manager.get_id_from_name("WALL"), x , y , (int) PAINT_SIZE);
					if( BUTTON == 2 ) throw_particules( Particule_Manager.get_id_from_name("BLANK"), x , y , (int) PAINT_SIZE);
					if( BUTTON == 1 )	throw_particules( TYPE_CHOOSEN, x , y , (int) PAINT_SIZE);
				}
				else
				if( PAINTER_CHOOSEN == 1 ) {
					if( BUTTON == 3 ) throw_particules( Particule_Manager.get_id_from_name("WALL"), x , y , 1);
					if( BUTTON == 2 ) throw_particules( Particule_Manager.get_id_from_name("BLANK"), x , y , 1);
					if( BUTTON == 1 )	throw_particules( TYPE_CHOOSEN, x , y , 1);
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
		    public void mouseMoved(MouseEvent e) {
	    		e.getX();
	    		e.getY();
		    }
		    public void mouseDragged(MouseEvent e) {
	    		int x = e.getX();
	    		int y = e.getY();
				if( PAINTER_CHOOSEN == 0 ) {
					if( BUTTON == 3 ) throw_particules( Particule_Manager.get_id_from_name("WALL"), x , y , (int) PAINT_SIZE);
					if( BUTTON == 2 ) throw_particules( Particule_Manager.get_id_from_name("BLANK"), x , y , (int) PAINT_SIZE);
					if( BUTTON == 1 )	throw_particules( TYPE_CHOOSEN, x , y , (int) PAINT_SIZE);
				}
				else
				if( PAINTER_CHOOSEN == 1 ) {
					if( BUTTON == 3 ) throw_particules( Particule_Manager.get_id_from_name("WALL"), x , y , 1);
					if( BUTTON == 2 ) throw_particules( Particule_Manager.get_id_from_name("BLANK"), x , y , 1);
					if( BUTTON == 1 )	throw_particules( TYPE_CHOOSEN, x , y , 1);
				}
		    }
		});
	}
	
	/**
	 * Sets cells around a screen point to a material at the reference temperature, skipping any
	 * cell outside the grid. Sizes of 7 and up fill a disc; smaller sizes fill a size-by-size
	 * square offset two pixels up and left of the click.
	 */
	public void throw_particules( int id_particule , int xCenter , int yCenter , int size1 ) {
		float Temp =  ZalvaVan_2.REFERENCE_TEMPERATURE;
			float x = xCenter , y = yCenter;
			if( size1 >= 7 ) {
				// Large brush: fill a disc by drawing concentric circles
				for(int size = size1 ; size >=0 ; size--) {
					float r2 = size * size;
					for ( x = -size; x <= size; x++) {
						// Half chord height plus 0.5 for rounding; for size 5 and x = 3, y =
						// sqrt(25 - 9) + 0.5 = 4.5.
						y = (float) ( Math.sqrt(r2 - x * x) + 0.5);
						int ix = (int)((xCenter + x)/zoom);
						int iyTop = (int)((yCenter + y)/zoom );
						int iyBottom = (int)((yCenter - y)/zoom);
						if( ix >= 0 && ix < width && iyTop >= 0 && iyTop < height )
					    MAP[ ix ][ iyTop ].set_id_meterial( id_particule , Temp);
						if( ix >= 0 && ix < width && iyBottom >= 0 && iyBottom < height )
					    MAP[ ix ][ iyBottom ].set_id_meterial( id_particule , Temp);
					}
				}
			}
			else {
				int size = size1;
				// With size 1, only the single cell at ((x-2)/zoom, (y-2)/zoom) is set.
				for(int i = 0 ; i < size ; i++) for(int j = 0 ; j < size ; j++)
				if( ( x + i - 2 ) / zoom >= 0 && ( x + i - 2 ) / zoom < width && ( y + j - 2 ) / zoom >= 0 && ( y + j - 2 ) / zoom < height )
				MAP[ (int)((x  + i - 2   )/zoom)        ][ (int)((y  + j - 2 )/zoom)        ].set_id_meterial( id_particule , Temp );
			}
	}
	
	public void paintComponent(Graphics g) {
			if (splash != null) {
				// Rebuilding on every repaint makes grid changes show on the next repaint; the
				// scale must precede drawImage to take effect.
				createPicture();
				((Graphics2D) g).scale(zoom, zoom);
				g.drawImage(splash, 0, 0, null);
			}
	}

	public void createPicture() {
		time++;
		Graphics2D g2 = (Graphics2D) splash.getGraphics();
		// Opaque black background, which BLANK cells leave visible.
		g2.setColor(   new Color( 0f , 0f , 0f , 1 )   );
		g2.fillRect(0, 0, width, height);
		
		WritableRaster wr = splash.getRaster();
		int[] m = null;
		
		for( int y = 0 ; y < height ; y++ )
		for( int x = 0 ; x < width  ; x++ )
		if ( MAP[ x ][ y ].id_material != Particule_Manager.BLANK ) {
				m = MAP[ x ][ y ].COLORarr;
				wr.setPixel(x,y,m);
			}
		
		g2.setColor(   new Color( 1f , 0f , 0f , .8f )   );
		g2.setFont( font );
		// Overlays the panel name at the top left in translucent red.
		g2.drawString(this.getName(), 10, 10);
		g2.dispose();
	}
}
