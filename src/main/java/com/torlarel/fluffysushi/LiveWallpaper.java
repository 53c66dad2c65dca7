/*
 * Runs an AndEngine live wallpaper that wires shared singleton controllers to a fixed-size camera,
 * a five-layer scene and a per-frame update loop. One override builds the camera and returns the
 * object constructed from it. Another loads three texture atlases and slices each into the
 * rectangles listed in a matching text file. The one marked Load Stage initialises the controllers
 * and registers the frame handler. Orientation, camera size, scale factors, offsets, layers and
 * region lists are shared through ScreenConfig. updateLayout recomputes them and dereferences
 * display and camera, so the camera-building override must run before any call to it.
 */
package com.torlarel.fluffysushi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class LiveWallpaper extends BaseLiveWallpaperService {
	
		static int screenWidth;									// Width of the screen in pixels
		static int screenHeight;									// Height of the screen in pixels
		public static int baseWidth = 480;
		public static int baseHeight = 800;
		
	    static org.andengine.c.e.a scene;
	    private Display display;
	    private org.andengine.b.a.a_2 camera;
	    
	    private org.andengine.opengl.c.a.a.a_2 materialAtlas0;
	    private org.andengine.opengl.c.a.a.a_2 materialAtlas1;
	    private org.andengine.opengl.c.a.a.a_2 materialAtlas2;
	    private org.andengine.opengl.c.c.d materialRegion0;
	    private org.andengine.opengl.c.c.d materialRegion1;
	    private org.andengine.opengl.c.c.d materialRegion2;

	    /**
	     * Base names shared by each material's .png atlas image and its .txt layout file.
	     */
	    private final String material0Name = new String("material0");
	    private final String material1Name = new String("material1");
	    private final String material2Name = new String("material2");
	    
	    /**
	     * Seconds between the last two frames, set by the frame handler; it stays 0.1 until the
	     * first frame is measured.
	     */
	    static float frameTime = 0.1f;
	    /**
	     * Holds the wall-clock time in milliseconds at which the last frame finished; inside the
	     * frame handler it briefly holds the elapsed milliseconds instead.
	     */
	    private long lastFrameTime = System.currentTimeMillis(); 
	    
	    /**
	     * Each layout lists the rectangles cut from the matching atlas; onDestroy clears them
	     * together with ScreenConfig's region lists.
	     */
	    public LayoutLoader layout0 = new LayoutLoader();
	    public LayoutLoader layout1 = new LayoutLoader();
	    public LayoutLoader layout2 = new LayoutLoader();

	    private UserSettings userSettings = UserSettings.getInstance();   
		private ScreenConfig screenConfig = ScreenConfig.getInstance();
	    private SceneController sceneController = SceneController.getInstance();
	    private DebugLog debugLog = DebugLog.getInstance();
	    private ParallaxController parallaxController = ParallaxController.getInstance();
	    private BackgroundRenderer backgroundRenderer = BackgroundRenderer.getInstance();
	    private ResourceManager resourceManager = ResourceManager.getInstance();
	    
	    private SensorManager sensorManager;
	    private SensorHandler sensorHandler;
	
		/**
		 * Records the running state and the app version in ScreenConfig and links motion detection
		 * to SceneController. It then builds a 480x800 camera in portrait or an 800x480 one in
		 * landscape and returns the object built around it with PORTRAIT_FIXED.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public org.andengine.b.c.b a() {
			screenConfig.serviceRunning = true;
			screenConfig.versionCode = getVersionCode();
			screenConfig.versionName = getVersionName();
			
	        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	        sensorHandler = new SensorHandler();
	        
	        // The listener reads userSettings.sensorsEnabled on each motion, so a change to the
	        // setting takes effect without registering again.
	        sensorHandler.setListener(new SensorHandler.Listener() {
				@Override
				public void onMotionDetected() {
					if (userSettings.sensorsEnabled) {
						sceneController.sensorTriggered = true;
					}
				}
	        });
	        
			if (!screenConfig.landscape) {
				screenConfig.cameraWidth = 480;
				screenConfig.cameraHeight = 800;
			}
			if (screenConfig.landscape) { 
				screenConfig.cameraWidth = 800;
				screenConfig.cameraHeight = 480;
			}
			
			display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			
			// Scale maps screen pixels to camera units: a 1080x1920 portrait display gives scaleX
			// = 480/1080 ≈ 0.444 and scaleY = 800/1920 ≈ 0.417.
			screenConfig.scaleX = (float)screenConfig.cameraWidth / (float)screenWidth;
			screenConfig.scaleY = (float)screenConfig.cameraHeight / (float)screenHeight;
			
	        camera = new org.andengine.b.a.a_2(0, 0, screenConfig.cameraWidth, screenConfig.cameraHeight);
	        camera.a(true);
	        final org.andengine.b.c.b engine = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.c(screenConfig.cameraWidth, screenConfig.cameraHeight), camera);
	        engine.c().a(false);
	        return engine;
	}
	
	
	@Override
	public void a(org.andengine.ui.a.a_2 pCallback) throws Exception {
	    // Each atlas is 1024x1024 and receives its materialN.png at offset 0,0.
	    materialAtlas0 = new org.andengine.opengl.c.a.a.a_2(this.o(), 1024, 1024, org.andengine.opengl.c.f.f);
	    materialAtlas1 = new org.andengine.opengl.c.a.a.a_2(this.o(), 1024, 1024, org.andengine.opengl.c.f.f);
	    materialAtlas2 = new org.andengine.opengl.c.a.a.a_2(this.o(), 1024, 1024, org.andengine.opengl.c.f.f);
	    materialRegion0 = org.andengine.opengl.c.a.a.b.a(materialAtlas0, this, material0Name+".png", 0, 0);
	    materialRegion1 = org.andengine.opengl.c.a.a.b.a(materialAtlas1, this, material1Name+".png", 0, 0);
	    materialRegion2 = org.andengine.opengl.c.a.a.b.a(materialAtlas2, this, material2Name+".png", 0, 0);
	    
	    // Each rectangle in the layout file becomes a region on the same source as the whole-image
	    // region, appended in file order after any regions already in ScreenConfig's list.
	    layout0.load(this, material0Name+".txt");
	    EngineHolder.getInstance().loadAtlas(materialAtlas0);
	    for (int i = 0; i < layout0.getCount(); i++) {
	    	LayoutLoader.Region region = layout0.get(i);
	    	screenConfig.material0Regions.add(new org.andengine.opengl.c.c.d(materialRegion0.a(), region.x, region.y, region.width, region.height));
	    }
	    
	    layout1.load(this, material1Name+".txt");
	    EngineHolder.getInstance().loadAtlas(materialAtlas1);
	    for (int i = 0; i < layout1.getCount(); i++) {
	    	LayoutLoader.Region region = layout1.get(i);
	    	screenConfig.material1Regions.add(new org.andengine.opengl.c.c.d(materialRegion1.a(), region.x, region.y, region.width, region.height));
	    }
	    
	    layout2.load(this, material2Name+".txt");
	    EngineHolder.getInstance().loadAtlas(materialAtlas2);
	    for (int i = 0; i < layout2.getCount(); i++) {
	    	LayoutLoader.Region region = layout2.get(i);
	    	screenConfig.material2Regions.add(new org.andengine.opengl.c.c.d(materialRegion2.a(), region.x, region.y, region.width, region.height));
	    }
	    
	    // After this point, only the slices held in ScreenConfig's lists are referenced from here.
	    materialRegion0 = null;
	    materialRegion1 = null;
	    materialRegion2 = null;
	    ResourceManager.getInstance().load(this);
	    pCallback.a();
	}
	
	@Override
	public void a(org.andengine.ui.a.b pCallback) throws Exception {
		// Builds a new scene, registers it with EngineHolder, then gives the callback
		// screenConfig.mainScene with five layers attached in order: background, middle
		// background, near ground, dark overlay, low menu.
		debugLog.log("onCreateScene");
	    scene = new org.andengine.c.e.a();
	    EngineHolder.register(scene);
	    
	    screenConfig.mainScene = new org.andengine.c.b.e();
	    screenConfig.mainScene.b(false);
	    
	    screenConfig.backgroundLayer = new org.andengine.c.a_2();
	    screenConfig.middleBackgroundLayer = new org.andengine.c.a_2();
	    screenConfig.nearGroundLayer = new org.andengine.c.a_2();
	    screenConfig.darkOverlayLayer = new org.andengine.c.a_2();
	    screenConfig.lowMenuLayer = new org.andengine.c.a_2();
	    
	    screenConfig.mainScene.b(screenConfig.backgroundLayer);
	    screenConfig.mainScene.b(screenConfig.middleBackgroundLayer);
	    screenConfig.mainScene.b(screenConfig.nearGroundLayer);
	    screenConfig.mainScene.b(screenConfig.darkOverlayLayer);
	    screenConfig.mainScene.b(screenConfig.lowMenuLayer);
	    
	    pCallback.a(screenConfig.mainScene);
	}
	
	//
	// Load Stage
	//
	@Override
	public void a(org.andengine.c.b.e pScene, org.andengine.ui.a.c pCallback) throws Exception {
		// The renderer and the parallax controller are initialised before updateLayout calls their
		// onLayoutChanged, and the settings are loaded before sceneController.init.
		backgroundRenderer.init(n());
		parallaxController.init(getSharedPreferences(getString(R.string.app_package), 0), n());
	    registerUpdateHandler(pScene);
		updateLayout();
		
		userSettings.load(getSharedPreferences(getString(R.string.app_package), 0));
		   
		// versionState moves from -1 to 0 only when the stored version code differs from the
		// installed one, for example stored 3 and installed 4.
		if (userSettings.versionCode != screenConfig.versionCode && userSettings.versionState == -1) {
			userSettings.versionState = 0;
		}
		
		sceneController.init();
		// postUpdate runs once here before the first frame, and again at the end of every frame.
		sceneController.postUpdate();
		backgroundRenderer.start();
		parallaxController.start();
	    pCallback.a();
	}
	
	/**
	 * The handler measures frame time from the wall clock rather than from pSecondsElapsed, then
	 * runs the controllers in a fixed order: scene update, settings check, renderer, parallax,
	 * resources, scene post-update.
	 */
	private void registerUpdateHandler(org.andengine.c.b.e pScene) {
		pScene.a(new org.andengine.b.b.c() {
	            @Override
	            public void a(final float pSecondsElapsed) {
	        		// If the last frame ended at 10,000 ms and it is now 10,040 ms, this gives 40
	        		// and frameTime becomes 0.04 s; a zero gap keeps the previous frameTime.
	        		lastFrameTime = System.currentTimeMillis() - lastFrameTime;
	        		if (lastFrameTime > 0) frameTime = (float)lastFrameTime * 0.001f;
	        		// A gap over 0.7 s, such as 5,000 ms giving 5.0, is replaced by 0.04 s.
	        		if (frameTime > 0.7f) frameTime = 0.04f;
	        		sceneController.update();
	        	        
	        		// openSettings is not cleared here, so while it stays true, every frame starts
	        		// the Settings activity again.
	        		if (sceneController.openSettings) {
	        			openActivity(Settings.class);
	        		}
	        	        
	        		backgroundRenderer.update();
	        		parallaxController.update();
	        		resourceManager.update();
	        		sceneController.postUpdate();
	        	        
	        		if (m_2.equals("up")) {
	        			n = 0;
	        			o = 0;
	        		}
	        		m_2 = "none";
	        		// This must stay the last step: the next frame subtracts this timestamp, so
	        		// time spent in the updates above counts toward the next frame.
	        		lastFrameTime = System.currentTimeMillis();
	            }

	    });
	}


	@Override
	public void b() {
		// Refreshes the hour and day of year, registers the accelerometer listener at UI rate and
		// recomputes the layout; c() unregisters the same listener, so the two must stay paired.
		super.b();
        l = false;
        m().b();
        screenConfig.hour = getHour();
        screenConfig.dayOfYear = getDayOfYear();
	    // register listeners
		sensorManager.registerListener(sensorHandler, 
									sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
									SensorManager.SENSOR_DELAY_UI);
		updateLayout();
	}

	@Override
	public void a(org.andengine.opengl.util.c pGLState, int pWidth, int pHeight) {
		// Landscape means wider than tall, so 1920x1080 is landscape, while a square surface
		// counts as portrait.
		screenConfig.landscape = false;
		if (pWidth > pHeight) screenConfig.landscape = true;
		debugLog.log("onSurfaceChanged");
		debugLog.log("Landscape = " + screenConfig.landscape);
		updateLayout();
	}

	@Override
	protected void c() {
		// Unregisters the listener registered in b() and pauses ResourceManager.
		super.c();
	    // Unregister listeners
		sensorManager.unregisterListener(sensorHandler);
		ResourceManager.getInstance().pause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
	    super.onDestroy(); 
	    // Empties the region lists and layouts filled during atlas loading, so a later load starts
	    // from empty lists.
	    ResourceManager.getInstance().release();

	    screenConfig.material0Regions.clear();
	    layout0.clear();	    
	    
	    screenConfig.material1Regions.clear();
	    layout1.clear();
	    
	    screenConfig.material2Regions.clear();
	    layout2.clear();
	    
	    screenConfig.serviceRunning = false;
	}
	
	/**
	 * Returns 0 if the package info cannot be found; getVersionName logs the same failure and
	 * returns null.
	 */
	private int getVersionCode() {
		int version = 0;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return version;
	}
	
	private String getVersionName() {
		String version = null;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			debugLog.log(e1.getMessage());
		}
		return version;
	}
	
	/**
	 * Hour 0 to 23 in the default time zone.
	 */
	public int getHour() {
		Log.i(">>>>>>>>>>>>>>>", "GetTime()");
		Calendar date = Calendar.getInstance();
		return date.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * The first day of the year is 1.
	 */
	public int getDayOfYear() {
		Calendar date = Calendar.getInstance();
		return date.get(Calendar.DAY_OF_YEAR);
	}
	
	public void openActivity(Class<Settings> activity ) {
		Intent intent = new Intent(getBaseContext(), Settings.class);
		// FLAG_ACTIVITY_NEW_TASK is required because a service context has no activity task to
		// start into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(intent);
	}
	
	private void updateLayout() {

		// Recomputes camera size and scale for the current orientation and display size, resizes
		// the camera, sets fixed offsets and notifies the renderer and the parallax controller.
		if (!screenConfig.landscape) {
			screenConfig.cameraWidth = 480;
			screenConfig.cameraHeight = 800;
		}
		if (screenConfig.landscape) { 
			screenConfig.cameraWidth = 800;
			screenConfig.cameraHeight = 480;
		}
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// In landscape on a 1920x1080 display, scaleX = 800/1920 ≈ 0.417 and scaleY = 480/1080 ≈
		// 0.444.
		screenConfig.scaleX = (float)screenConfig.cameraWidth / (float)screenWidth;
		screenConfig.scaleY = (float)screenConfig.cameraHeight / (float)screenHeight;

		camera.a(0, 0, screenConfig.cameraWidth, screenConfig.cameraHeight);
		camera.a(400, 400);
		
		// Fixed camera offsets per orientation
		if (!screenConfig.landscape) {
			screenConfig.cameraX = -160;
			screenConfig.cameraY = 0;
		}
		if (screenConfig.landscape) {
			screenConfig.cameraX = 0;
			screenConfig.cameraY = 160;
		}
		debugLog.log("mCameraY " + screenConfig.cameraY);
		
		if (backgroundRenderer != null) backgroundRenderer.onLayoutChanged();
		if (parallaxController != null) parallaxController.onLayoutChanged();
		
		DebugLog.getInstance().log("cameraX " + screenConfig.cameraX);
		DebugLog.getInstance().log("cameraY " + screenConfig.cameraY);
	}
}
