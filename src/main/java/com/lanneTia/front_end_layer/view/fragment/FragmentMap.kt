/*
 * Shows a fragment whose layout holds a location button that opens MapsActivity when tapped.
 * onCreateView inflates the layout and hands it to initView to wire the button. onMapReady runs
 * once a GoogleMap is delivered to this OnMapReadyCallback, then adds markers and positions the
 * camera.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.lanneTia.R
import com.lanneTia.front_end_layer.activity.MapsActivity
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class FragmentMap : Fragment(), OnMapReadyCallback {

    private var myView: View? = null
    private var mListEarningMonth: RecyclerView? = null
    private val listMonth = ArrayList<String>()
    /**
     * Being lateinit, reading it before onMapReady assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    private var locations: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        myView = inflater.inflate(R.layout.fragment_map, container, false)
        initView(myView)
        return myView
    }

    private fun initView(myView: View?) {
        // A null view leaves locations null and sets no listener.
        if (myView != null) {
            locations = myView.findViewById(R.id.location) as ImageButton
            locations!!.setOnClickListener {
                val intent = Intent(MyApplication.applicationContext, MapsActivity::class.java)
                // Goes through the host activity, so a tap while the fragment is detached throws
                // IllegalStateException.
                startActivity(intent)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Add a marker in Sydney, Australia,
        // and move the map's camera to the same location.
        val sydney = LatLng(-34.0, 151.0)
        mMap.addMarker(MarkerOptions().position(sydney).title("Marker in Sydney"))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))

        val india = LatLng(18.5204, 73.8567)
        mMap.addMarker(MarkerOptions().position(india).title("Marker in Sydney"));
        // moveCamera jumps instantly, so this second call replaces the earlier one and the map
        // ends centred here.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(india));

        val zoomLevel = 17.0f
        // zoomTo keeps the centre set above and animates only the zoom level.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel))

        TODO("not implemented")
    }

}


private fun SupportMapFragment.getMapAsync(applicationContext: Context?) {

}
