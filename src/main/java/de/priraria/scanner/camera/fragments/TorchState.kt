/*
 * Torch setting held in the view model's liveTorchState; setTorch turns the flash on only for
 * TORCH_ON.
 */
package de.priraria.scanner.camera.fragments

enum class TorchState {
    TORCH_ON,
    TORCH_OFF,
}
